package com.dranevex.funymaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests: the online parameters, waiting for background work, gestures. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts online parameters into the local store, as the online-parameter service would. */
    public static void onlineParams(String... keysAndValues) {
        android.content.SharedPreferences.Editor editor =
                context().getSharedPreferences(MobclickAgent.ONLINE_PARAMS, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            SystemClock.sleep(20);
        }
    }

    /** Writes count small images named "<prefix> NN.png" into the data folder's feeds/<channel>/. */
    public static void feedImages(ServedData data, String channel, String prefix, int count) throws IOException {
        File folder = data.file("feeds/" + channel);
        folder.mkdirs();
        for (int i = 1; i <= count; i++) {
            writeImage(new File(folder, String.format("%s %02d.png", prefix, i)), 40 + i, 30, "png");
        }
    }

    public static void writeImage(File file, int width, int height, String format) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(width / 2, height / 2, 0xff8800);
        ImageIO.write(image, format, file);
    }

    /** Scrolls the list to the row at position and gives its view. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drag on the view from one height to another, as a user's pull gesture. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
