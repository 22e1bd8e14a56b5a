package com.rallezo.exampddua;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
