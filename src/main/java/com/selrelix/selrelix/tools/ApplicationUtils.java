/*
 * Stores the Application instance in a static field during onCreate, so mContext is null before
 * that runs.
 */
package com.selrelix.selrelix.tools;

import android.app.Application;
import android.content.Context;

public class ApplicationUtils extends Application {

    public static Context mContext;

    public static final boolean isDebug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
