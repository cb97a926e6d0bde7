/*
 * Launches the app's launcher screen against a local backend and records what a user would see.
 * The decor view is drawn into a bitmap. If a dialog is showing, it is drawn centred over a dimmed
 * layer. Visible text from both is gathered and printed, and the image is saved as a PNG before
 * the test checks that 《用户协议》 appears.
 */
package com.belvinex.shejiao;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinex.shejiao.activity.LauncherActivity;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the backend stand-in, then the app from its launcher; prints the
 * text on the screen and writes the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /**
     * Walks the view tree depth first; an invisible or gone view is skipped with all its children,
     * and each non-empty TextView adds one line.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startsTheAppAndShowsItsFirstScreen() throws Exception {
        // Resets the app's static state and points its API URL at the server; the finally block
        // stops the server even if the test fails.
        BackendServer server = TestBackend.start();
        try {
            View screen = Robolectric.buildActivity(LauncherActivity.class).setup().get()
                    .getWindow().getDecorView();
            // Sized from the decor view after setup; Bitmap.createBitmap throws if either size is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            StringBuilder text = new StringBuilder();
            collectText(screen, text);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // Alpha 0x99 is 153 of 255, about 60 percent black, which dims the screen under
                // the dialog.
                canvas.drawColor(0x99000000);
                // Centres the dialog: for example, a 320 px wide screen and a 280 px wide window
                // give an offset of 20 px.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                collectText(window, text);
            }
            System.out.println("---- screen ----\n" + text + "----------------");
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + png.getAbsolutePath());
            assertTrue(text.toString().contains("《用户协议》"));
        } finally {
            server.stop();
        }
    }
}
