package com.alnerel.icofrade;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
