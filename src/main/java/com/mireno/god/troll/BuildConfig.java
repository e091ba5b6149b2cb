package com.mireno.god.troll;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
