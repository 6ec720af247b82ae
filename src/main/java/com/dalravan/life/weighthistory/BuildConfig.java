package com.dalravan.life.weighthistory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
