package com.zenlarix.eyemakeuptutorials;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
