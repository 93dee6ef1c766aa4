/*
 * Builds a plain-text share message, offers it through a chooser so the user can pick a sending
 * app, then finishes without waiting.
 */
package com.lorsatec.howsteep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShareApp extends Activity {
    private static final String TAG = "Share";
    
    private final Intent mEmailIntent = new Intent(android.content.Intent.ACTION_SEND);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailSubject));
        
        
        // Market link for this package
        String url = "http://market.android.com/search?q=pname:com.lorsatec.howsteep";
        
            // The store link sits on its own line between the opening and closing resource
            // strings.
            String shareText = getString(R.string.emailStart) + "\n " + url + "\n" + getString(R.string.emailEnd);

        mEmailIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            
         mEmailIntent.setType("text/plain");
         
         // So that user gets the option of using email or sms.
         startActivity(Intent.createChooser(mEmailIntent, "Email / SMS ?"));

        // The chooser runs as its own activity, so finishing here does not close it.
        finish();
    }
    
}
