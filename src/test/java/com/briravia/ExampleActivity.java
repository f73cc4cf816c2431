/*
 * Back never calls super.onBackPressed, so the activity finishes only if RemoteApps.showMoreApp
 * finishes it; onCreate calls super first, as Android requires.
 */
package com.briravia;

import android.app.Activity;
import android.os.Bundle;

/**
 * An app's main activity: it loads the promoted apps when it starts and offers one when the user
 * leaves it.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteApps.init(this);
    }

    @Override
    public void onBackPressed() {
        RemoteApps.showMoreApp(this);
    }
}
