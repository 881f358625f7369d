/*
 * Builds QRLanding with Robolectric's setup(), which takes it through create, start and resume,
 * after the local server has been started and the app pointed at it. The test then draws the
 * laid-out decor view into a bitmap, saves it as a PNG, walks the visible view tree for non-empty
 * texts, and requires both "Start" and "News" among them.
 */
package com.quavavel.contacttraze;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The start: builds the launcher activity through its lifecycle against the server stand-in, pictures its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void landingScreenStarts() throws Exception {
        // Must run before the activity is built, so the app's URLs already name the local port and
        // receivers from earlier tests are gone.
        TestSupport.server();
        QRLanding landing = Robolectric.buildActivity(QRLanding.class).setup().get();
        // A condition that is already true makes await idle the main looper exactly once, running
        // whatever setup queued, before the screen is drawn.
        TestSupport.await(() -> true);
        View root = landing.getWindow().getDecorView();
        // The decor view was laid out by setup(): at the xhdpi scale of 2, the 360dp by 640dp
        // screen gives a bitmap of about 720 by 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws and the test fails.
        File png = new File("target/landing.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + png.getAbsolutePath() + " shows: " + texts);
        // The collected list is the failure message, so a failed run shows what the screen did
        // show.
        assertTrue(texts.toString(), texts.contains("Start") && texts.contains("News"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden containers
        // are never collected; the walk is depth-first, parent before children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
