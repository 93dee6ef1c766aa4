/*
 * Builds the activity with a fake orientation sensor, feeds it each pitch given in the pitch
 * system property and prints the reading and comment it produces. It then draws the whole window
 * into a bitmap and writes it out as a PNG. The sensor is added before the activity is built, so
 * it exists when the activity sets up. Native graphics mode makes the drawing produce real pixels
 * rather than an empty bitmap.
 */
package com.lorsatec.howsteep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app under Robolectric, its host here; not a test (Surefire's default includes skip
 * it). Run as `mvn -q test -Dtest=StartHowSteep -Dpitch=-30.4,12,55`: it sends each pitch as an
 * orientation event, prints the reading and comment, and saves target/howsteep.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHowSteep {

    @Test
    public void start() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);

        HowSteep app = Robolectric.buildActivity(HowSteep.class).setup().get();
        TextView detail = app.findViewById(R.id.detail);
        TextView comment = app.findViewById(R.id.comment);
        // Without the property, a single reading of 0 is sent; each comma-separated entry must
        // parse as a float, or NumberFormatException ends the run.
        for (String pitch : System.getProperty("pitch", "0").split(",")) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                    .setValues(new float[] {0f, Float.parseFloat(pitch), 0f}).setTimestamp(System.nanoTime()).build());
            System.out.println("pitch " + pitch + ": \"" + detail.getText() + "\"  " + comment.getText());
        }

        View window = app.getWindow().getDecorView();
        // After setup() the decor view is laid out, so its size gives the bitmap's size; ARGB_8888
        // keeps full colour for the PNG.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, where Maven creates target;
        // try-with-resources closes the file even if compress throws, and PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream png = new FileOutputStream("target/howsteep.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen saved to target/howsteep.png");
    }
}
