/*
 * Renders each of MainActivity's four tabs with Robolectric's native graphics, so real pixels are
 * drawn. It clicks the tab, idles, draws the window's decor view into a bitmap and saves it as a
 * PNG. The qualifiers fix a 360 × 720 dp screen at xhdpi, twice the pixels each way, so the images
 * keep the same size from run to run.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Launches MainActivity, taps each of the four
 * tabs and writes a screenshot of each to target/screens/. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A relative path, resolved against the working directory of the test run. mkdirs does
        // nothing when the folder exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        String[] names = {"1_home", "2_tab_two", "3_tab_three", "4_setting"};
        for (int i = 0; i < names.length; i++) {
            // tabIds and names share the same order, so each screenshot matches its tab.
            activity.findViewById(activity.tabIds[i]).performClick();
            // The fragment switch and layout must finish before drawing, or the old tab would be
            // captured.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Only NATIVE graphics mode draws real pixels here. The legacy shadows would leave the
            // bitmap blank.
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"))) {
                // PNG is lossless, so Android ignores the quality value of 100. try-with-resources
                // closes the file even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screens/" + names[i] + ".png");
        }
    }
}
