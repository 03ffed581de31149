package com.zalmevik.hishare.hall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
