/*
 * Runs the HowSteep activity under Robolectric with a fake orientation sensor, pushes pitch
 * readings through it and checks the reading, the comment, colours, vibration and the screens its
 * menu opens. Each test calls start(), which builds and sets up a fresh activity and rebinds
 * detail and comment, so pitch() and select() work only after it. Settings go into the default
 * shared preferences with commit(). Several tests change a setting after start() and expect the
 * very next reading to follow it. The sensor is registered in addSensor before any activity
 * exists, so the activity can find it while it is being set up.
 */
package com.lorsatec.howsteep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** HowSteep and the screens it opens, started as the app starts them and fed orientation events. */
@RunWith(RobolectricTestRunner.class)
public class HowSteepTest {
    /**
     * The Robolectric application; its default shared preferences are the ones the activity and
     * the static Preferences getters read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SensorManager sensors;
    /**
     * Created by the shadow, not found on a device; pitch() sends every event for this sensor.
     */
    private Sensor orientation;
    /**
     * Replaced on each start(), null until the first one.
     */
    private HowSteep app;
    private TextView detail;
    private TextView comment;

    /**
     * Runs before every test, so each test starts with exactly one orientation sensor registered.
     */
    @Before
    public void addSensor() {
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the activity is listening
     * and its menu handler can be called; a second start() in one test replaces app, detail and
     * comment with the new activity's objects.
     */
    private ActivityController<HowSteep> start() {
        ActivityController<HowSteep> controller = Robolectric.buildActivity(HowSteep.class).setup();
        app = controller.get();
        detail = app.findViewById(R.id.detail);
        comment = app.findViewById(R.id.comment);
        return controller;
    }

    /**
     * Puts the pitch in the second of the three values, with the first and third at zero, and
     * reads the detail text right after sending, so the result belongs to this event; every event
     * carries the same timestamp, 1.
     */
    private String pitch(float pitch) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[] {0f, pitch, 0f}).setTimestamp(1L).build());
        return detail.getText().toString();
    }

    /**
     * commit() writes synchronously, so the value is in place before the next event or start().
     */
    private void set(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    private void setTheme(String theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme", theme).commit();
    }

    /**
     * The menu item carries only its id; the assert requires the activity to report the item as
     * handled.
     */
    private void select(int itemId) {
        assertTrue(app.onOptionsItemSelected(new RoboMenuItem(itemId)));
    }

    /** Starts HowSteep past its introduction, picks the menu item and returns the screen it opens. */
    private Intent open(int itemId, Class<?> screen) {
        start();
        // A first start also opens the introduction; taking it off the queue here means the next
        // started activity is the one the menu item launched.
        shadowOf(app).getNextStartedActivity();
        select(itemId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only the target class is checked; callers build the screen from the returned intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void liveReadingIsSignedAndAligned() {
        start();
        // The sign is flipped: -30.4 shows as 30 with a space where the sign goes, and 12 shows
        // with a minus. The number fills three places, so 12 and 55 get a padding space that 120
        // does not, which keeps the degree sign in one column.
        assertEquals(" 30 \u00b0", pitch(-30.4f));
        assertEquals("- 12 \u00b0", pitch(12f));
        assertEquals("- 55 \u00b0", pitch(55f));
        assertEquals("-120 \u00b0", pitch(120f));
    }

    @Test
    public void tapFreezesAndResumesTheReading() {
        start();
        pitch(10f);
        // The first tap freezes the display, so the 20° event still shows 10; the second tap
        // resumes it, and the same 20° event then shows.
        app.findViewById(R.id.screen).performClick();
        assertEquals("- 10 \u00b0", pitch(20f));
        app.findViewById(R.id.screen).performClick();
        assertEquals("- 20 \u00b0", pitch(20f));
    }

    @Test
    public void volumeKeysFreezeAndResumeTheReading() {
        start();
        pitch(10f);
        // Volume up freezes and volume down resumes, as the taps do; onKeyDown must return true
        // for the key to count as handled.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("- 10 \u00b0", pitch(20f));
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals("- 20 \u00b0", pitch(20f));
    }

    @Test
    public void bannerIsSetUpWithoutTheErrorPath() {
        // Empties the log first, so only lines from this run are checked.
        ShadowLog.clear();
        // Drives the full lifecycle, with a second resume, so the ad resume, pause and destroy
        // calls all run; any "error in onCreate" line under HowSteep.TAG fails the test.
        start().pause().resume().pause().stop().destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(HowSteep.TAG)) {
            assertFalse(item.msg, item.msg.contains("error in onCreate"));
        }
        // The banner view must carry this exact ad unit id.
        assertEquals("ca-app-pub-3940256099942544/6300978111",
                ((AdView) app.findViewById(R.id.adView)).getAdUnitId());
    }

    @Test
    public void percentGradeHasOneDecimalBelowTenPercent() {
        start();
        set("percentage", true);
        assertEquals("58%", pitch(-30f));
        assertEquals("-8.7%", pitch(5f));
    }

    @Test
    public void eachThemeGivesItsOwnComment() {
        // Each pair is a theme value and the name of the string resource the comment must show at
        // 30°; the resource is looked up by name, so one loop covers every theme.
        String[][] themes = {
            {Preferences.MTB_THEME, "mtb20"}, {Preferences.SNOW_THEME, "snow24"},
            {Preferences.SCOTTISH_THEME, "scot25"}, {Preferences.WI_THEME, "wi25"},
            {Preferences.AVALANCHE_THEME, "avalanche25"}, {Preferences.OPT_THEME_DEF, "default20"},
        };
        start();
        for (String[] theme : themes) {
            setTheme(theme[0]);
            // The theme set since the previous event already applies to this one; the assert
            // message is the theme value, so a failure names the theme.
            pitch(30f);
            int id = context.getResources().getIdentifier(theme[1], "string", context.getPackageName());
            assertEquals(theme[0], context.getString(id), comment.getText().toString());
        }
        // At a steeper 80° the snow theme must give a different string, snow64.
        setTheme(Preferences.SNOW_THEME);
        pitch(80f);
        assertEquals(context.getString(R.string.snow64), comment.getText().toString());
    }

    @Test
    public void commentsOffHidesTheCommentBox() {
        set("comments", false);
        start();
        pitch(30f);
        assertEquals(0, comment.getMaxHeight());
        assertEquals("", comment.getText().toString());
    }

    @Test
    public void vibratesOnceWhenTheBandChanges() {
        set("vibrate", true);
        setTheme(Preferences.MTB_THEME);
        start();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        pitch(5f);
        pitch(30f);
        assertNotNull(app.findViewById(R.id.screen).getAnimation());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());

        // Clearing both lets the next reading show that nothing new starts; at 31° neither
        // returns.
        app.findViewById(R.id.screen).clearAnimation();
        vibrator.cancel();
        pitch(31f);
        assertNull(app.findViewById(R.id.screen).getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());

        set("vibrate", false);
        pitch(50f);
        assertNull(app.findViewById(R.id.screen).getAnimation());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void firstStartOpensTheIntroductionOnce() {
        start();
        assertEquals(PreambleView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second start in the same test launches nothing, so whatever marks the introduction
        // as seen outlives the first activity.
        start();
        assertNull(shadowOf(app).getNextStartedActivity());

        PreambleView intro = Robolectric.buildActivity(PreambleView.class).setup().get();
        TextView text = (TextView) ((ScrollView) intro.findViewById(R.id.preamble_scrollview)).getChildAt(0);
        assertTrue(text.getText().length() > 0);
        Button button = intro.findViewById(R.id.preamble_button);
        assertTrue(button.getText().length() > 0);
        // The button finishes the introduction with RESULT_OK; pressing back below does the same.
        button.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        PreambleView backed = Robolectric.buildActivity(PreambleView.class).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backed).getResultCode());
    }

    @Test
    public void settingsReachTheGetters() {
        Intent intent = open(R.id.menu_settings, Preferences.class);

        Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        assertEquals(6, settings.getPreferenceScreen().getPreferenceCount());
        ((ListPreference) settings.findPreference("theme")).setValue(Preferences.WI_THEME);
        assertEquals(Preferences.WI_THEME, Preferences.getTheme(context));
        String[] keys = {"background", "comments", "percentage", "night", "vibrate"};
        for (String key : keys) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
            // Each box is flipped from its starting state, and the asserts below expect the
            // flipped values, so background, percentage, night and vibrate start off and comments
            // starts on.
            box.setChecked(!box.isChecked());
        }
        assertTrue(Preferences.isBackground(context));
        assertFalse(Preferences.areComments(context));
        assertTrue(Preferences.isPercentage(context));
        assertTrue(Preferences.isNight(context));
        assertTrue(Preferences.isVibrate(context));
    }

    @Test
    public void nightModeTurnsTheTextRedAndBack() {
        start();
        // The same menu item turns night on and off, and the background setting follows it each
        // time.
        select(R.id.menu_togglenight);
        assertEquals(Color.RED, detail.getCurrentTextColor());
        assertEquals(Color.RED, comment.getCurrentTextColor());
        assertTrue(Preferences.isBackground(context));
        select(R.id.menu_togglenight);
        assertEquals(Color.WHITE, detail.getCurrentTextColor());
        assertEquals(Color.WHITE, comment.getCurrentTextColor());
        assertFalse(Preferences.isBackground(context));
    }

    @Test
    public void eachThemeShowsItsOwnPicture() {
        String[][] themes = {
            {Preferences.MTB_THEME, "#6b421a"}, {Preferences.SNOW_THEME, "#1f4fa0"},
            {Preferences.SCOTTISH_THEME, "#2e6b30"}, {Preferences.WI_THEME, "#5b2c83"},
            {Preferences.AVALANCHE_THEME, "#8b1a1a"},
        };
        set("background", true);
        for (String[] theme : themes) {
            setTheme(theme[0]);
            start();
            BitmapDrawable picture = (BitmapDrawable) detail.getBackground();
            assertEquals(theme[0], Color.parseColor(theme[1]), picture.getBitmap().getPixel(0, 0));
        }
        set("night", true);
        start();
        assertFalse(detail.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void shareStartsAChooserAroundTheMarketLink() {
        Intent intent = open(R.id.menu_share, ShareApp.class);

        // Only create() runs, since the share screen starts its chooser and finishes while it is
        // being created.
        ShareApp share = Robolectric.buildActivity(ShareApp.class, intent).create().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(context.getString(R.string.emailSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must carry the market search link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market.android.com/search?q=pname:com.lorsatec.howsteep"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void helpOpensTheHelpText() {
        Intent intent = open(R.id.menu_help, HelpText.class);

        HelpText help = Robolectric.buildActivity(HelpText.class, intent).setup().get();
        // The help layout is the content view's only child: a ScrollView holding a single TextView
        // with the help string.
        ScrollView scroll = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) scroll.getChildAt(0);
        assertEquals(context.getString(R.string.help_text), text.getText().toString());
    }
}
