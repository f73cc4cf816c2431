/*
 * Robolectric tests that start ExampleActivity, show a DialogMoreApp for one PromoteApp, and check
 * the popup's views, the events logged under the FlurryAgent tag and the store links opened. Each
 * click must close the popup, so a test shows it again before the next click.
 */
package com.briravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DialogMoreAppTest {
    /**
     * Shared middle of both store links: each control appends its own referrer value, and only the
     * scheme and host in front differ.
     */
    private static final String STORE = "details?id=com.other&referrer=utm_source%3D";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ExampleActivity activity;
    private DialogMoreApp dialog;

    @Before
    public void showPopup() throws Exception {
        File image = folder.newFile("art.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8 by 8 PNG, used for both icon and cover, so image loading has a file it can
            // decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String art = Uri.fromFile(image).toString();
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Arguments in order: pkm, icon, cover, description, colour, action text, title,
        // developer.
        dialog = new DialogMoreApp(activity, new PromoteApp("com.other", art, art, "Des", "#FF5722", "Install now", "Title", "Dev"));
        dialog.show();
    }

    @Test
    public void showFillsThePopupAndLogsIt() throws Exception {
        assertEquals("Title", this.<TextView>view("txv_title").getText().toString());
        assertEquals("Dev", this.<TextView>view("txv_dev_name").getText().toString());
        assertEquals("Des", this.<TextView>view("txv_des").getText().toString());
        TextView install = view("btn_install");
        assertEquals("Install now", install.getText().toString());
        // The install button's background must be a ColorDrawable, or the cast fails.
        assertEquals(Color.parseColor("#FF5722"), ((ColorDrawable) install.getBackground()).getColor());
        assertEquals(Color.parseColor("#FF5722"), this.<TextView>view("txv_more_details").getCurrentTextColor());
        assertTrue(logged("show more app"));
        ImageView icon = view("imv_icon");
        ImageView cover = view("imv_cover");
        // Picasso decodes on its own threads and hands results to the main looper in delayed batches.
        for (int i = 0; i < 100 && (icon.getDrawable() == null || cover.getDrawable() == null); i++) {
            // Each round gives the worker threads 20 ms, then advances the main looper by 250 ms;
            // after 100 rounds, about 2 s of real time, the asserts below fail.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(icon.getDrawable());
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void installAndDetailsOpenTheStoreAndDismiss() throws Exception {
        // With activity checks off, which is the default, Robolectric records a started intent
        // even when nothing handles it, so the market link counts as opened.
        assertEquals("market://" + STORE + "moredjinst", click("btn_install"));
        assertTrue(logged("go to store install : com.other"));
        dialog.show();
        assertEquals("market://" + STORE + "moredjmor", click("txv_more_details"));
        assertTrue(logged("go to store more details : com.other"));

        // Only a browser is there, so the market links fail and the https store page opens.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Now a start that nothing resolves throws, so these results show the dialog falling back
        // to https; the default category lets an implicit VIEW intent match the filter.
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        dialog.show();
        assertEquals("https://play.google.com/store/apps/" + STORE + "moredjinst", click("btn_install"));
        dialog.show();
        assertEquals("https://play.google.com/store/apps/" + STORE + "moredjmor", click("txv_more_details"));
    }

    @Test
    public void cancelDismissesAndOpensNothing() {
        assertNull(click("imv_cancle"));
        assertTrue(logged("cancel more app : com.other"));
    }

    private <T extends View> T view(String name) {
        // The cast to T is unchecked, so a wrong type fails as a ClassCastException at the caller.
        return dialog.findViewById(ModUtils.findViewId(activity, name));
    }

    /** Taps the control; the popup must be gone. Returns the link that it opened, if any. */
    private String click(String name) {
        view(name).performClick();
        assertFalse(dialog.isShowing());
        // Takes the oldest unread intent, so each click sees only what it started; null when it
        // started nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }

    private static boolean logged(String event) {
        // Events are logged as their bare text, so the message must match in full.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(item -> item.msg.equals(event));
    }
}
