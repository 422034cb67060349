/*
 * Application subclass whose onCreate only calls through to the platform.
 */
package com.renlenix.sm.urdu;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
