/*
 * Inflates the help layout as the whole screen and sets up nothing else; the superclass call must
 * come first, as Activity requires.
 */
package com.lorsatec.howsteep;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen opened from HowSteep's menu. It shows the help text in a scrolling view; back
 * closes it.
 */
public class HelpText extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);
    }

}
