/*
 * Shows the preamble screen that HowSteep opens on first run, and closes with RESULT_OK when its
 * button is pressed.
 */
package com.lorsatec.howsteep;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

public class PreambleView extends Activity {
    private static final String TAG = "PreambleView";

    /**
     * Static, so once any instance has been created it stays true for the rest of the process;
     * nothing here resets it.
     */
    private static boolean mIsCalled = false;

    private Button mButton;

    protected static boolean isCalled() {
        return mIsCalled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preamble);

        ScrollView scroll = (ScrollView)findViewById(R.id.preamble_scrollview);

        mButton = (Button) findViewById(R.id.preamble_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String methodName = "onClick()";
                Log.d(TAG, methodName + "  called");
                
                PreambleView.this.setResult(RESULT_OK);
                PreambleView.this.finish();
            }
        });

        mIsCalled = true;
        
        // Setting the result up front means leaving by the back key also returns RESULT_OK, not
        // only the button.
        setResult(RESULT_OK);
    }

}
