package com.zxy.suntenement;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
