package com.syvara.core.config;

import android.content.Context;

/**
 * App-wide settings of the base library. The application fills it with init() before anything
 * reads NetConfig, whose URLs depend on the build type.
 */
public class LibraryConfig {
    private static final LibraryConfig INSTANCE = new LibraryConfig();

    private Context context;
    private String  buildType;
    private boolean debug;

    public static LibraryConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String buildType, boolean debug) {
        this.context = context.getApplicationContext();
        this.buildType = buildType;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public String getBuildType() {
        return buildType;
    }

    public boolean isDebug() {
        return debug;
    }
}
