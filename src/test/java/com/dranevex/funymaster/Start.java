/*
 * Launches the manifest's launcher activity against a StubWebServer routed over a data folder,
 * then reports what the screen shows. The folder's online_params.properties is loaded into the
 * online parameters before launch, so the app finds them when it starts. Once the list has rows,
 * the channel names and row captions are printed and the window is drawn into target/start.png.
 * The server is stopped only if every step before it succeeds.
 */
package com.dranevex.funymaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.funymaster.util.CategoryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.web.StubWebServer;

/**
 * The start, not a test: `mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Ddata=FOLDER]`
 * launches the manifest's launcher activity with the stub web server on the data folder (stubs/data by
 * default), prints what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("data", "stubs/data"));
        StubWebServer server = new StubWebServer(data);
        server.routeJvm();
        Properties params = new Properties();
        // A UTF-8 reader is used because Properties.load on a plain stream decodes ISO-8859-1 and
        // would garble non-Latin values.
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream(new File(data, "online_params.properties")), StandardCharsets.UTF_8)) {
            params.load(in);
        }
        for (String key : params.stringPropertyNames()) {
            TestSupport.onlineParams(key, params.getProperty(key));
        }

        Intent launch = TestSupport.context().getPackageManager()
                .getLaunchIntentForPackage(TestSupport.context().getPackageName());
        // The class comes from the manifest's launch intent, so this runs whichever activity is
        // declared as the launcher.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Waits up to 15 seconds for the first rows, running the main looper between checks, and
        // otherwise fails with an AssertionError.
        TestSupport.waitFor(() -> list.getChildCount() > 0);

        StringBuilder names = new StringBuilder();
        // The selected channel is bracketed: with names a, b, c and index 1 the line reads
        // "channels: a [b] c". Names are taken from chanles_selected by navigation position, so
        // that list must line up with the navigation items.
        int selected = activity.getActionBar().getSelectedNavigationIndex();
        for (int i = 0; i < activity.getActionBar().getNavigationItemCount(); i++) {
            String name = CategoryUtils.chanles_selected.get(i).name;
            names.append(' ').append(i == selected ? "[" + name + "]" : name);
        }
        System.out.println("channels:" + names);
        // The children are only the rows on screen, so the first visible position is added to give
        // each row's adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + (list.getFirstVisiblePosition() + i) + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_caption)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/start.png");
        server.stop();
    }
}
