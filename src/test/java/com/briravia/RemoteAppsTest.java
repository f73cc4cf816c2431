/*
 * Robolectric tests of RemoteApps driven through the FlurryConfig stub: each start writes the
 * config JSON to a new file, points the flurry.config property at it, clears the stub's singleton
 * and builds ExampleActivity, whose onCreate calls RemoteApps.init. The tests then read the static
 * RemoteApps.moreApps list, press Back to see whether a popup shows or the activity finishes, and
 * ask checkInstalled about packages added to the shadow package manager. The JSON uses single
 * quotes, which the org.json parser accepts.
 */
package com.briravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.flurry.android.FlurryConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoteAppsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the example activity with the config that the Flurry stand-in fetches from a file. */
    private ExampleActivity start(String config) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        // The property is JVM-wide and stays set until the next start overwrites it.
        System.setProperty("flurry.config", file.getPath());
        // A new config client, as in a new process, so listeners of earlier tests don't fire.
        Field instance = FlurryConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup runs onCreate, and the asserts that follow expect the list to be ready as soon as
        // it returns.
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    private static String app(String pkm) {
        return String.format("{'pkm':'%1$s','title':'Title %1$s','des':'Des %1$s','icon':'file:///icon/%1$s','cover':"
                + "'file:///cover/%1$s','action':'Get %1$s','color':'#FF5722','dev':'Dev %1$s'}", pkm);
    }

    @Test
    public void initLoadsEachPromotedAppWithItsFieldsInPlace() throws Exception {
        start("{'more_app':[" + app("a") + "," + app("b") + "]}");
        assertEquals(2, RemoteApps.moreApps.size());
        PromoteApp b = RemoteApps.moreApps.get(1);
        assertEquals(Arrays.asList("b", "file:///icon/b", "file:///cover/b", "Des b", "#FF5722", "Get b", "Title b", "Dev b"),
                Arrays.asList(b.pkm, b.linkIcon, b.linkCover, b.des, b.colorApp, b.actionApp, b.title, b.dev));
        // Activation completes again, as after a fresh fetch: the list is rebuilt, not appended to.
        FlurryConfig.getInstance().activateConfig();
        assertEquals(2, RemoteApps.moreApps.size());
    }

    @Test
    public void initKeepsOnlyWhatParsesAndNothingStale() throws Exception {
        start("{}");
        assertTrue(RemoteApps.moreApps.isEmpty());
        // The second entry has only pkm; just 'a' is kept, so 'c', though complete, is lost after
        // it.
        start("{'more_app':[" + app("a") + ",{'pkm':'b'}," + app("c") + "]}");
        assertEquals(1, RemoteApps.moreApps.size());
        assertEquals("a", RemoteApps.moreApps.get(0).pkm);
        // A failed fetch must also clear the list left by the previous start.
        start("not json");
        assertTrue(RemoteApps.moreApps.isEmpty());
    }

    @Test
    public void exitsAlternatePopupAndFinishAndTheCountIsKept() throws Exception {
        String config = "{'more_app':[" + app("a") + "," + app("b") + "]}";
        ExampleActivity activity = start(config);
        activity.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());
        // The second Back finishes the activity without a new popup.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A new activity continues from the kept count, so its first Back, the third overall,
        // shows the popup again.
        ExampleActivity next = start(config);
        next.onBackPressed();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(next.isFinishing());
    }

    @Test
    public void exitFinishesWithoutPopupWhenNothingIsToOffer() throws Exception {
        ExampleActivity empty = start("{'more_app':[]}");
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        // With nothing to offer, no count is stored, so the default comes back.
        assertEquals(-1, SharedPreferencesUtil.getTagValueInt(empty, "BACK_FROM_MAIN", -1));
        install("a", empty);
        // 'a' was installed through the same application package manager, so the only promoted app
        // is skipped.
        ExampleActivity activity = start("{'more_app':[" + app("a") + "]}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void checkInstalledKnowsInstalledPackages() throws Exception {
        ExampleActivity activity = start("{}");
        install("a", activity);
        assertTrue(RemoteApps.checkInstalled("a", activity));
        assertFalse(RemoteApps.checkInstalled("b", activity));
    }

    private static void install(String packageName, ExampleActivity activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
