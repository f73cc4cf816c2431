/*
 * Shows a dialog that promotes one other app using the data in a PromoteApp: its title, developer,
 * description, action label, icon and cover image, with the button and link tinted in the app's
 * colour. The constructor sets the layout, finds each view and then calls initEvent, which fills
 * the views and wires three click handlers. The install button and the details link both open the
 * store page for the app's pkm and then dismiss the dialog; they differ only in referrer tag and
 * Flurry event name. The imv_cancle image just logs an event and dismisses. Showing the dialog
 * also logs a Flurry event.
 */
package com.briravia;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

public class DialogMoreApp extends Dialog {

    /**
     * Kept so that Picasso loads and the store activities started from the click handlers have a
     * context.
     */
    private Context mContext;
    private Button btnInstall;
    private TextView txvMoreDetails;
    private ImageView imv_cancle;
    private TextView txv_title;
    private TextView txv_dev_name;
    private TextView txv_des;
    private ImageView imv_icon;
    private ImageView imv_cover;

    public DialogMoreApp(@NonNull Context context, final PromoteApp promoteApp) {
        super(context);
        // The content view must be set before any findViewById below, or each lookup returns null;
        // the layout and every view id come from ModUtils by resource name.
        setContentView(ModUtils.getIdLayout(context, "dialog_more_app2"));
        this.mContext = context;
        btnInstall = findViewById(ModUtils.findViewId(context, "btn_install"));
        txvMoreDetails = findViewById(ModUtils.findViewId(context, "txv_more_details"));
        imv_cancle = findViewById(ModUtils.findViewId(context, "imv_cancle"));
        txv_title = findViewById(ModUtils.findViewId(context, "txv_title"));
        txv_dev_name = findViewById(ModUtils.findViewId(context, "txv_dev_name"));
        txv_des = findViewById(ModUtils.findViewId(context, "txv_des"));
        imv_icon = findViewById(ModUtils.findViewId(context, "imv_icon"));
        imv_cover = findViewById(ModUtils.findViewId(context, "imv_cover"));
        // Called last because it reads every view field assigned above.
        initEvent(promoteApp);
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show, so the event is only recorded once show has returned without
        // throwing.
        FlurryAgent.logEvent("show more app");
    }

    /**
     * The listeners capture apps, so a later change to that object alters the package and event
     * names used when a click happens.
     */
    public void initEvent(final PromoteApp apps) {
        Log.e("MoreApp", "link icon =  " + apps.getLinkIcon());
        txv_title.setText(apps.getTitle());
        txv_dev_name.setText(apps.getDev());
        txv_des.setText(apps.getDes());
        btnInstall.setText(apps.getActionApp());
        // Picasso loads both images asynchronously, so the dialog can appear before the icon and
        // cover are filled.
        Picasso.with(mContext).load(apps.getLinkIcon()).into(imv_icon);
        Picasso.with(mContext).load(apps.getLinkCover()).into(imv_cover);
        // colorApp must be a string that Color.parseColor accepts, such as #FF5722; otherwise
        // IllegalArgumentException is thrown here and construction fails.
        btnInstall.setBackgroundColor(Color.parseColor(apps.getColorApp()));
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("go to store install : " + apps.getPkm());
                String appPackageName = apps.getPkm();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName
                            + "&referrer=utm_source%3Dmoredjinst")));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName + "&referrer=utm_source%3Dmoredjinst")));
                }
                // The dialog is dismissed whichever URI was opened, so it does not stay behind the
                // store.
                DialogMoreApp.this.dismiss();
            }
        });
        txvMoreDetails.setTextColor(Color.parseColor(apps.getColorApp()));
        txvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("go to store more details : " + apps.getPkm());
                String appPackageName = apps.getPkm();
                try {
                    // This is the same store lookup as the install button, but with its own
                    // referrer tag and Flurry event so the two entry points can be told apart.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName
                            + "&referrer=utm_source%3Dmoredjmor")));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName + "&referrer=utm_source%3Dmoredjmor")));
                }
                DialogMoreApp.this.dismiss();
            }
        });

        imv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logs and closes; no store page is opened.
                FlurryAgent.logEvent("cancel more app : " + apps.getPkm());
                DialogMoreApp.this.dismiss();
            }
        });
    }
}
