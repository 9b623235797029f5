package com.draravik.lamer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
