package com.dranevex.funymaster;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
