package com.dalsara.esender;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

/**
 * The README's start command (an example, not a test): starts the stand-in backend, launches the
 * manifest's launcher activity and each screen it opens, prints the text of the screen on top and
 * saves its picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @BeforeClass
    public static void backend() throws Exception {
        TestApp.startBackend();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopBackend();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the screens the launcher opened, in the order it opened them (Robolectric hands out the last first)
        LinkedList<Intent> opened = new LinkedList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.addFirst(next);
        }
        for (Intent next : opened) {
            top = open(next);
        }
        long settled = System.currentTimeMillis() + 1500; // pictures load in the background
        TestApp.await(() -> System.currentTimeMillis() > settled);
        View screen = top.getWindow().getDecorView();
        System.out.println("Screen: " + top.getClass().getSimpleName() + "\n" + TestApp.visibleText(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
