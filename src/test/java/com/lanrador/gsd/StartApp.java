package com.lanrador.gsd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanrador.gsd.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README), not part of the test run: starts the stand-in backend, launches the
 * launcher activity under Robolectric against it, lets the first screen's requests finish and
 * writes a PNG of the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = Screens.startServer();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.waitUntil(() -> Screens.texts(activity).size() > 10);
            for (int i = 0; i < 25; i++) {
                Screens.waitUntil(() -> true);
                Thread.sleep(40);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out);
        } finally {
            server.stop();
        }
    }
}
