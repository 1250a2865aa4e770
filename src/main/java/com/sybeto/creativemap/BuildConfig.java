package com.sybeto.creativemap;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
