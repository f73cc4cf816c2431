/*
 * Loads the list of apps to promote from Flurry remote config and, when called from the main
 * screen, either shows one of them in a DialogMoreApp or finishes the activity. init starts
 * Flurry, registers a listener and fetches; a successful fetch is activated, and each activation
 * rebuilds the shared static moreApps list from the JSON under more_app. showMoreApp reads that
 * list, so if it runs before any activation the list is empty and the activity just finishes. A
 * counter stored through SharedPreferencesUtil makes the dialog eligible on every other call.
 */
package com.briravia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApps {
    /**
     * Filled by the config listener and read by showMoreApp; being static, it lasts as long as the
     * process.
     */
    public static ArrayList<PromoteApp> moreApps = new ArrayList<>();
    public static String TAG = "RemoteApps";

    public static void init(final Activity activity) {
        // Cleared first so that a repeated init does not keep entries from an earlier config.
        moreApps.clear();
        new FlurryAgent.Builder().build(activity, "YOUR_FLURRY_API_KEY");
        final FlurryConfig mFlurryConfig =  FlurryConfig.getInstance();

        FlurryConfigListener mFlurryConfigListener = new FlurryConfigListener() {
            @Override
            public void onFetchSuccess() {
                // Fetched values only become readable after activateConfig, which then leads to
                // onActivateComplete.
                mFlurryConfig.activateConfig() ; Log.e(TAG, "onFetchSuccess");
            }

            @Override
            public void onFetchNoChange() {Log.e(TAG, "onFetchNoChange");}

            @Override
            public void onFetchError(boolean isRetrying) {Log.e(TAG, "onFetchError");}

            @Override
            public void onActivateComplete(boolean isCache) {
                Log.e(TAG, "onActivateComplete");
                // Activation can complete more than once (from cache, then fetched): rebuild the list.
                moreApps.clear();
                // The default "0" is not a JSON array, so when more_app is absent, new JSONArray
                // throws, the catch swallows it and moreApps stays empty.
                String moreAppJson = mFlurryConfig.getString("more_app", "0");
                try {
                    JSONArray jsonArray = new JSONArray(moreAppJson);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject appObject = jsonArray.getJSONObject(i);
                        // getString throws if any of the eight keys is missing; the loop then
                        // stops, and entries added before the bad object stay in the list.
                        String pkm  = appObject.getString("pkm");
                        String title  = appObject.getString("title");
                        String des  = appObject.getString("des");
                        String icon  = appObject.getString("icon");
                        String cover  = appObject.getString("cover");
                        String action  = appObject.getString("action");
                        String color  = appObject.getString("color");
                        String dev  = appObject.getString("dev");
                        moreApps.add(new PromoteApp(pkm, icon, cover , des, color, action, title, dev));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "size moreapp : "+ moreApps.size());
            }
        };
        mFlurryConfig.registerListener(mFlurryConfigListener);
        mFlurryConfig.fetchConfig();
    }

    public static void showMoreApp(Activity context) {
        // Counts earlier calls that found a non-empty list, starting at 0 on the first run.
        int backCount = SharedPreferencesUtil.getTagValueInt(context, "BACK_FROM_MAIN", 0);
        Random random = new Random();
        if(moreApps.size() != 0){
            int position = random.nextInt(moreApps.size());
            Log.e("MoreApp", "position =  " +position );
            // Even counts try the dialog and odd counts finish, so counts 0, 1, 2, 3 give dialog,
            // finish, dialog, finish. If the randomly picked app is already installed, the
            // activity finishes instead of trying another entry.
            if(backCount == 0 || backCount%2 == 0) {
                if(checkInstalled(moreApps.get(position).getPkm(), context)){
                    context.finish();
                }else {
                    new DialogMoreApp(context, moreApps.get(position)).show();
                }
            }else {
                context.finish();
            }
            // Incremented only here, so calls made with an empty list do not advance the
            // alternation.
            SharedPreferencesUtil.setTagValueInt(context, "BACK_FROM_MAIN", backCount + 1);
        }else {
            Log.e("MoreApp", "size = 0 => finish" );
            context.finish();
        }
    }

    /**
     * Returns true when PackageManager knows the package; flags 0 asks for no extra details, and
     * NameNotFoundException is taken to mean not installed.
     */
    public static boolean checkInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
