package com.galvarix.gglppt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
