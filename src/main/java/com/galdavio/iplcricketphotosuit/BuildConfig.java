package com.galdavio.iplcricketphotosuit;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
