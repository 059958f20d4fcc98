package com.belvodex.fortunetelling;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
