package com.lorsatec.howsteep;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen built from R.xml.settings, plus static accessors for the default shared
 * preferences. Values chosen on the screen reach these getters only if the XML uses the same keys.
 */
public class Preferences extends PreferenceActivity  {
    private static final String TAG = "Preferences";

    /**
     * Returned by getTheme when no theme is stored. It matches none of the named themes, so
     * HowSteep falls back to the dark background.
     */
    public static final String OPT_THEME_DEF = "Default";
    private static final String OPT_BACKGROUND = "background";
    private static final boolean OPT_BACKGROUND_DEF = false;
    private static final String OPT_THEME = "theme";
    
    private static final String OPT_COMMENTS = "comments";
    private static final boolean OPT_COMMENTS_DEF = true;
    
    private static final String OPT_PERCENTAGE = "percentage";
    private static final boolean OPT_PERCENTAGE_DEF = false;
    
    private static final String OPT_NIGHT = "night";
    private static final boolean OPT_NIGHT_DEF = false;
    
    private static final String OPT_FIRST = "firstTime";
    /**
     * Defaults to true, so a fresh install or cleared app data counts as a first run.
     */
    private static final boolean OPT_FIRST_DEF = true;
    
    private static final String OPT_VIBRATE = "vibrate";
    private static final boolean OPT_VIBRATE_DEF = false;
    
    /**
     * HowSteep compares the stored theme with these using equals, so the stored values must match
     * exactly, including case, spaces and punctuation.
     */
    public static final String MTB_THEME = "MTB";
    public static final String SNOW_THEME = "Ski/Snowboard";
    public static final String SCOTTISH_THEME = "Scottish Ice";
    public static final String WI_THEME = "Water Ice (WI)";
    
    public static final String AVALANCHE_THEME = "Avalanche";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);
    }

    /* Get the current value of the option for this app */
    public static boolean getFirstTime(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_FIRST, OPT_FIRST_DEF);
    }

    /* Set the current value of the option for this app. */
    protected static void setFirstTime(Context context, boolean val) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(OPT_FIRST, val);
        // commit writes synchronously, so the new value is stored before the caller continues. The
        // other setters do the same.
        edit.commit();
    }
    
    
    
    
    public static String getTheme(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(OPT_THEME, OPT_THEME_DEF);
    }
    
    /**
     * Get the current value of the option for this app.
     */
    public static boolean isNight(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_NIGHT, OPT_NIGHT_DEF);
    }

    /**
     * Set the current value of the option for this app.
     */
    protected static void setNight(Context context, boolean val) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(OPT_NIGHT, val);
        edit.commit();
    }
    
    
    /**
     * Get the current value of the option for this app.
     */
    public static boolean areComments(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_COMMENTS, OPT_COMMENTS_DEF);
    }
    
    /**
     * Get the current value of the option for this app.
     */
    public static boolean isPercentage(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_PERCENTAGE, OPT_PERCENTAGE_DEF);
    }
    
    /**
     * Set the current value of the option for this app.
     */
    protected static void setPercentage(Context context, boolean val) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(OPT_PERCENTAGE, val);
        edit.commit();
    }
    
    /**
     * Get the current value of the option for this app.
     */
    public static boolean isVibrate(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_VIBRATE, OPT_VIBRATE_DEF);
    }
    
    /**
     * Get the current value of the option for this app.
     */
    public static boolean isBackground(Context context) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_BACKGROUND, OPT_BACKGROUND_DEF);
    }
    
    /**
     * Set the current value of the option for this app.
     */
    protected static void setBackground(Context context, boolean val) {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(OPT_BACKGROUND, val);
        edit.commit();
    }
    
    
}
