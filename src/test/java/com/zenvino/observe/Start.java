/*
 * Launches the app as a device would, draws its first screen into target/start/screen.png and
 * prints the visible texts. It starts the local server and does the host set-up before it resolves
 * the launcher activity from the package manager. It runs that activity through setup and idles
 * the looper. The screen is drawn with native graphics at the configured qualifiers. printTexts
 * then walks the view tree depth-first.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): mvn -P local test -Dtest=Start. Starts the fleet server's stand-in, does the
 * host's part, launches the manifest's MAIN/LAUNCHER activity, writes target/start/screen.png and
 * prints the texts on screen. Not a test: surefire's default includes do not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // The host set-up must run before the activity is built, because it initialises Firebase
        // and prepares Retrofit.
        TestSupport.host(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs posted work so the first screen has settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view laid out under the w360dp-h640dp-xhdpi qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // Creates target/start if it is missing, because FileOutputStream does not create parent
        // directories.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: " + launcher.getName() + ", screenshot " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Skips an INVISIBLE or GONE view together with its whole subtree. It prints a TextView's
     * text, or its hint when the text is empty, and then visits children in index order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
