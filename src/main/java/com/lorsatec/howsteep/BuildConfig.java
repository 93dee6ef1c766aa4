package com.lorsatec.howsteep;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
