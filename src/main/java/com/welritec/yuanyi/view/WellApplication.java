/*
 * At process start, stores the application context in a static field and initializes MMKV, so both
 * exist before any activity runs.
 */
package com.welritec.yuanyi.view;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Keeps the application context for code without one and opens the kv store before AppConfig
 * reads it.
 */
public class WellApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        MMKV.initialize(this);
    }
}
