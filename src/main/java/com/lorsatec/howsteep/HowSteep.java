package com.lorsatec.howsteep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorsatec.utils.GooglePlayServicesAds;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Main screen. Shows the device's tilt as degrees or percent grade, taken from orientation sensor
 * events. A screen click or a volume key toggles between a live reading and a frozen one.
 */
public class HowSteep extends ActionBarActivity implements SensorEventListener, View.OnClickListener {
    private TextView  mDetail;
    private TextView  mComment;
    private LinearLayout mScreen;
    private ScrollView mScroll;
    
    private SensorManager mMgr;
    private List<Sensor> mSensorList;
    private boolean mClicked = false;  // True while sensing is paused by a screen click or a volume key.
    boolean isBackgroundBlack = true;

    private AnglesAndVibrations mAnglesAndVibrations = new AnglesAndVibrations();
    
    protected static final boolean DEBUG = false;
    protected static final String TAG = "HowSteep";
    
    private static final String PACKAGE = "com.lorsatec.howsteep";

    private static Menu mMenu;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "onCreate()");
        
        // Any exception during setup is reported to Flurry as HS001 and not rethrown, so the
        // activity stays open.
        try {


            setContentView(R.layout.main);

            /** Show the preamble view, but only do it the first time the program is run not subsequently */
            boolean isFirstTime =  Preferences.getFirstTime(this);
            boolean isChinese = isChinese();
            // For a Chinese default locale the first-time flag is never cleared, so this check
            // runs again on every start.
            if (!isChinese  && isFirstTime) {
                // Set percentage initially to false
                Preferences.setPercentage(this, false);
                Preferences.setFirstTime(this, false);  // So  you dont do this next time
                
                Intent intent = new Intent(this, PreambleView.class);
                this.startActivityForResult(intent, ACTIVITY_PREAMBLE);

            }
            
            mMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
            mScreen = (LinearLayout) findViewById(R.id.screen);
            mDetail = (TextView)findViewById(R.id.detail);
            // Placeholder in the chosen unit until the first sensor event arrives.
            if (!Preferences.isPercentage(this)) {
                mDetail.setText("0 \u00b0");
            } else {
                mDetail.setText("0 %");
            }
            mComment = (TextView)findViewById(R.id.comment);  // do this via the R class, to get the view
            mScroll = (ScrollView)findViewById(R.id.scrollview);
    
            setTextColours();
            // Uses mDetail and mComment, so it must run after both views are looked up.
            setTheme();
            
            // A click anywhere on the layout toggles the frozen reading; see onClick.
            mScreen.setOnClickListener(this);  
            
            mComment.setText("");
            
    
            setUpAds();  // Set up Google Ads stuff
   
        } catch (Exception e) {
            FlurryAgent.onError("HS001", e.getMessage(), "HowSteep");
            Log.d(TAG, "onCreate() Flurry logged \"Got this error in onCreate()\"");
    }

    }
    
    private AdView mAd;
    
    private AdView adView;

    /** Set up Google ads */
    private void setUpAds() {

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = Constants.getAdRequest();  // Get a new AdRequest item to work with ads.
        GooglePlayServicesAds.setUpAds(adView, adRequest);
        
    }
    
    
    /**
     * Volume up and down behave like a screen click, so one press freezes the reading and the next
     * resumes it. All other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean rv = false;
        switch (keyCode) {



            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                if (mClicked) {   // Even numbers of clicks get you out of trance
                    startSensing(); // Get out of "trance" condition
                    mClicked= false;

                } else {  // Do the "trance" - freezing the reading
                    stopSensing();

                    mClicked = true;
                }




                rv = true;  // Need to say that it has been done otherwise volume screen comes back
                break;
            default:
                rv = super.onKeyDown(keyCode, event);
                break;
        }

        return rv;
    }

  
    /** Check if the default locale is Chinese.  Return true if it is. */
    private boolean isChinese() {
        Locale locale = Locale.getDefault();
        boolean isChinese = false;

        if (locale.equals(Locale.CHINESE)  || locale.equals(Locale.SIMPLIFIED_CHINESE)  || locale.equals(Locale.TRADITIONAL_CHINESE)) {
            isChinese = true;
        }
        return isChinese;

    }
  
  /**
   * Request codes passed to startActivityForResult, one per launched screen.
   */
  protected static final int ACTIVITY_HELP = 0;
  protected static final int ACTIVITY_SETTINGS = 1;
  protected static final int ACTIVITY_PREAMBLE = 2;
  protected static final int ACTIVITY_SHARE = 3;
  
  /**
   * A picture background is used only when the background option is on and night mode is off.
   * Night mode, the option turned off, or an unknown theme name all give the dark system
   * background. Also shows or hides the comment box.
   */
  private void setTheme() {
      String methodName = "setTheme()";
      boolean isBackground = Preferences.isBackground(this);
     
      boolean areComments = Preferences.areComments(this);
      boolean isNight = Preferences.isNight(this);
      
      TextView viewForBackground = mDetail;
      
      Log.d(TAG, methodName + " isBackground=" + isBackground);

      if (isBackground && !isNight) {
          String theme = Preferences.getTheme(this);
          
          if (theme.equals(Preferences.MTB_THEME)) {
              // getIdentifier looks the drawable up by name at run time and returns 0 if no
              // drawable has that name. A resource id of 0 leaves the view with no background.
              int uiResource = getResources().getIdentifier(PACKAGE + ":drawable/picture085_cut", null, null);
              viewForBackground.setBackgroundResource(uiResource);
              
              Log.d(TAG, methodName + " setting background for theme " + theme);

          } else if (theme.equals(Preferences.SNOW_THEME)) {
              int uiResource = getResources().getIdentifier(PACKAGE + ":drawable/dsc01040", null, null);
              viewForBackground.setBackgroundResource(uiResource);
              
              Log.d(TAG, methodName + " setting background for theme " + theme);

              
          } else if (theme.equals(Preferences.SCOTTISH_THEME)) {
              int uiResource = getResources().getIdentifier(PACKAGE + ":drawable/mark_aladdin", null, null);
              viewForBackground.setBackgroundResource(uiResource);
              
              Log.d(TAG, methodName + " setting background for theme " + theme);

          } else if (theme.equals(Preferences.WI_THEME)) {
              int uiResource = getResources().getIdentifier(PACKAGE + ":drawable/img_1922_edited", null, null);
              viewForBackground.setBackgroundResource(uiResource);
              
              Log.d(TAG, methodName + " setting background for theme " + theme);

              
          } else if (theme.equals(Preferences.AVALANCHE_THEME)) {
              int uiResource = getResources().getIdentifier(PACKAGE + ":drawable/avalanche", null, null);
              viewForBackground.setBackgroundResource(uiResource);
              
              Log.d(TAG, methodName + " setting background for theme " + theme);

              
          } else {
              viewForBackground.setBackgroundResource(android.R.drawable.screen_background_dark);
              Log.d(TAG, methodName + " setting background for default theme ");
              
          }

      } else {
          viewForBackground.setBackgroundResource(android.R.drawable.screen_background_dark);
          Log.d(TAG, methodName + " setting background for default theme ");

      }
      
      // Whether to show the comment box or not
      if (areComments)  {
          // 100 is in pixels. A max height of 0 hides the box but keeps it in the layout.
          mComment.setMaxHeight(100);  // Show comments
      } else {
          mComment.setMaxHeight(0);  // Hide comments
      }
    }
  
  @Override
  protected void onResume() {
      super.onResume();

      Log.d(TAG, "onResume()");
      
      GooglePlayServicesAds.resumeAds(adView);  // Give permission for adView to start receiving ads again.
      
      // Put in just in case they changed their settings last time
      setTextColours();
    
      // Clears the comment left from before the pause; the next reading writes a new one.
      mComment.setText("");

      
      setTheme();
      
      // Pairs with stopSensing in onPause, so the sensor is sampled only while this screen is in
      // front.
      startSensing();  // As long as you enter a screen to do regular sampling.
      mClicked = false;  // The reading is live again, so the next click or volume key freezes it.
      
  }
  
  
  @Override
  public void onDestroy() {
      /** Tidy up ads. */
      
      GooglePlayServicesAds.destroyAds(adView);
      
      super.onDestroy();
  }

  /** set up text on screen according to day or night mode. */
  private void setTextColours() {
      
      boolean isNight = Preferences.isNight(getApplicationContext());

      if (isNight) {
          mDetail.setTextColor(Color.RED);
          mComment.setTextColor(Color.RED);

      } else {
          mDetail.setTextColor(Color.WHITE);
          mComment.setTextColor(Color.WHITE);

      }

  }
  
  // Start regular sensor sampling
  private void startSensing() {
      
      // Registers for every orientation sensor the device reports. If the list is empty, no events
      // arrive and the display keeps its last text.
      mSensorList = mMgr.getSensorList(Sensor.TYPE_ORIENTATION);
     
      for (Sensor s : mSensorList) {
          // How often do you want updates?
          mMgr.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL);
      }


  }


  private void stopSensing() { // Stop regular sampling
      // Removes this listener from all sensors in one call.
      mMgr.unregisterListener(this);
  }

  @Override
  protected void onPause() {
      Log.d(TAG, "onPause()");
      
      GooglePlayServicesAds.pauseAds(adView);
      
      super.onPause();
      
      stopSensing();
  }

  /**
   * Accuracy changes are ignored.
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
	    //This is how you get the orientation
    float angle = event.values[1]; // get deg around x axis
    // values[1] is the pitch in degrees, roughly -180 to 180. Its sign gives the direction of the
    // tilt.
    setScreenForAngle(angle);
  }
  

  /**
   * A positive pitch is shown with a leading minus (downhill). Example: pitch 30.4 shows "- 30 °"
   * and pitch -30.4 shows " 30 °". The comment and vibration use the unsigned rounded angle.
   */
  private void setScreenForAngle(float angle) {
      
      StringBuilder detailBuilder = new StringBuilder();
      
      StringBuilder commentBuilder = new StringBuilder();

      // Math.round rounds halves up, so 30.5 gives 31 and -30.5 gives -30.
      int angleInt = Math.round(angle);             // float to int
      int absAngle = Math.abs(angleInt);
      
      if (!Preferences.isPercentage(getApplicationContext())) {
          if (angle > 0.0) {  // According to our definition -ve angle means downhill.  
              detailBuilder.append("-");
          }
          
          // To preserve alignment with the minus symbol add a space if the angle is smaller than 90
          if (angle < 90.0) {
              detailBuilder.append(" ");
          }
          detailBuilder.append(absAngle);
          detailBuilder.append(" \u00b0");
      } else {
          // Convert to percent
          double radians = Math.toRadians(absAngle);
          // Percent grade is 100 * tan(angle). For example, 30° gives 57.735 and 5° gives 8.7489.
          double percent = Math.tan(radians) * 100.0;
          
          
          String format = "0";
          // Below 10% one decimal is shown, from 10% up whole numbers: 8.7489 becomes "8.7" and
          // 57.735 becomes "58".
          if (percent < 10.0) {
              format = "0.0";
          }
              // DecimalFormat follows the default locale, so the decimal separator may be a comma.
              DecimalFormat percentFormat = new DecimalFormat(format);
              String percentText = percentFormat.format(percent);

          // Requiring percent > 0 keeps zero unsigned. For example, pitch 0.3 rounds to 0° and
          // shows "0.0%" with no minus.
          if ((percent > 0.0) && (angle > 0.0)) {  // Work out if it is a positive or negative angle and respond
              detailBuilder.append("-");  // According to our definition -ve sign means downhill.
          }

              
          detailBuilder.append(percentText);
          detailBuilder.append("%");
      }

      mDetail.setText(detailBuilder);

      // Whether to show comments
      boolean areComments = Preferences.areComments(this);
      
      if (areComments) {
          // The comment is chosen from the unsigned angle, so uphill and downhill of the same size
          // get the same text.
          commentBuilder.append(mAnglesAndVibrations.getComment(this,absAngle));
          mComment.setText(commentBuilder);  
      }
      

      boolean isVibrate = Preferences.isVibrate(this);
      if (isVibrate) {
          if (AnglesAndVibrations.hasAngleGroupChanged()) { 
              // Vibrate has been selected in preferences.  Vibrate if it is appropriate to.
              String theme = Preferences.getTheme(this);

              AnglesAndVibrations.shakeIfAppropriate(this, mScreen, absAngle, theme);
          }
      }
}

    /**
     * Any click on the screen layout toggles between live sensing and a frozen reading. The view
     * id is only logged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
            Log.d(TAG, "Id is " + id);
            Log.d(TAG, "mClicked =" + mClicked);


            if (mClicked) {   // Even numbers of clicks get you out of trance
                startSensing(); // Get out of "trance" condition
                mClicked = false;

            } else {  // Do the "trance" which freezes the reading
                stopSensing();
                
                mClicked = true;
            }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        
        mMenu = menu;                 // To save the menu for later.
        
        return true;  // Return true so the menu pane will be shown
    }
    
    /**
     * Handled items return true; anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rv = true;
        String methodName = "onOptionsItemSelected()";
        
        Log.d(TAG, methodName + "entered with itemId=" + item.getItemId());

        switch (item.getItemId()) {
            case R.id.menu_share:

                // Share the app
                Intent intent = new Intent(this, ShareApp.class);

                intent.setAction(PACKAGE + ".HowSteep");

                this.startActivityForResult(intent, ACTIVITY_SHARE);

                // Reporting the share event must not affect the menu action, so failures are
                // reported as HS002 and not rethrown.
                try {
                    FlurryAgent.onEvent("Share Activity", null);
                } catch (Exception e) {
                    FlurryAgent.onError("HS002", e.getMessage(), "HowSteep");
                    Log.d(TAG, methodName + " Flurry logged \"Got this error in onMenuItemSelected()\"");
                }


                break;
 
            case R.id.menu_settings: 
                // Launch Preference activity
                Intent i = new Intent(this, Preferences.class);
                this.startActivityForResult(i, ACTIVITY_SETTINGS);
                break;

           
            // Each press flips both night mode and the background option. Colours and background
            // are then reapplied at once instead of waiting for onResume.
            case R.id.menu_togglenight: 
                Context context   = getApplicationContext();
                boolean isNight = Preferences.isNight(context);
                boolean isBackground = Preferences.isBackground(context);

                Preferences.setNight(context, !isNight);
                setTextColours();
                
                Preferences.setBackground(context, !isBackground);

                
                setTheme();

                break;
                
            case R.id.menu_help:
                Intent helpIntent = new Intent(this, HelpText.class);

                this.startActivityForResult(helpIntent, ACTIVITY_HELP);            
                break;
            default:
                 rv = super.onOptionsItemSelected(item);
                    break;
        }
        return rv;
    }
  
  /**
   * The Flurry session runs from onStart to onStop. Exceptions from Flurry are only logged, so
   * analytics cannot stop the activity from starting.
   */
  @Override
  protected void onStart() {
      super.onStart();
      Log.d(HowSteep.TAG, "onStart() entered");
      try {
      // get Flurry data
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    } catch (Exception e) {
      Log.d(HowSteep.TAG, "onStart() caught an exception calling Flurry: " + e.toString());
    }
 }

  @Override
  protected void onStop() {
      super.onStop();
      Log.d(HowSteep.TAG, "onStop() entered");
      try {
        FlurryAgent.onEndSession(this);
    } catch (Exception e) {
      Log.d(HowSteep.TAG, "onStop() caught an exception calling Flurry: " + e.toString());
    }
 }

}
