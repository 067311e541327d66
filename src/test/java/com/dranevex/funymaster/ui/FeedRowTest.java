/*
 * Checks the picture, download and share controls of a feed row in MainActivity's list. Images are
 * written through the ServedData rule before start and appear as the list's rows. start builds the
 * activity and waits for the expected row count. The helpers then give a row, the file a row's
 * download writes (named from the Feed tagged on its download button), the latest toast's text and
 * the next started intent. External storage is reported mounted before each test, and one test
 * unmounts it to reach the no-card path.
 */
package com.dranevex.funymaster.ui;

import static com.dranevex.funymaster.TestSupport.waitFor;
import static com.dranevex.funymaster.TestSupport.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.funymaster.R;
import com.dranevex.funymaster.ServedData;
import com.dranevex.funymaster.TestSupport;
import com.dranevex.funymaster.model.Feed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedRowTest {

    /**
     * Files written through data.file(...) before start become the rows the list shows, one row
     * per image.
     */
    @Rule
    public ServedData data = new ServedData();
    private MainActivity activity;
    private ListView list;


    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void start(int rows) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listView);
        // Rows arrive asynchronously, so this polls with waitFor until the count matches.
        waitFor(() -> list.getCount() == rows);
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    /**
     * The path is download_images/<feed id><ext> under external storage; for example, a feed with
     * id 123 and ext ".png" maps to download_images/123.png.
     */
    private File saved(View row, String ext) {
        Feed feed = (Feed) row.findViewById(R.id.down_btn).getTag();
        return new File(Environment.getExternalStorageDirectory(), "download_images/" + feed.id + ext);
    }

    /**
     * The app's toasts use a custom view, so the text is read from its R.id.tips_msg view; this
     * returns null when no toast has been shown yet.
     */
    private String tip() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    private Intent nextStarted() {
        // A one-slot array lets the lambda keep the intent it polled; getNextStartedActivity
        // consumes the intent, so it must be kept from the call that returned it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A finger put on the view and lifted held milliseconds later, moved by moveY. */
    private static void touch(View view, long held, float moveY) {
        // Both events share the down time t and only the up event is moved, so held is the press
        // length the view sees and moveY the vertical drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + held, MotionEvent.ACTION_UP, 5, 5 + moveY, 0));
    }

    @Test
    public void tappingThePictureOpensTheViewer() throws Exception {
        writeImage(data.file("feeds/全部/猫.png"), 50, 30, "png");
        start(1);
        WebView picture = row(0).findViewById(R.id.wv_mywebview);
        // A 2-second press and a 100 ms press dragged 200 pixels down must start nothing; only the
        // short, still tap that follows opens the viewer.
        touch(picture, 2000, 0);
        touch(picture, 100, 200);
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch(picture, 50, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("image_url");
        // The channel and file name appear in the URL percent-encoded as UTF-8.
        assertTrue(url.endsWith("/feeds/%E5%85%A8%E9%83%A8/%E7%8C%AB.png"));
        assertEquals("全部", intent.getStringExtra("desc"));

        // The viewer is built from the captured intent to check its title, page content and
        // load-error handling.
        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();
        assertEquals("全部", ((TextView) viewer.findViewById(R.id.title_center_txt)).getText().toString());
        WebView page = viewer.findViewById(R.id.main_gif_detail);
        // The page HTML must embed the image URL in HTML-escaped form.
        assertTrue(shadowOf(page).getLastLoadData().data.contains(TextUtils.htmlEncode(url)));
        // Simulates a failed load; the viewer must then load the bundled 404 page, and opening
        // that asset checks that it exists.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "failed", url);
        assertEquals("file:///android_asset/htmls/404.html", shadowOf(page).getLastLoadedUrl());
        viewer.getAssets().open("htmls/404.html").close();
    }

    @Test
    public void downloadSavesTheServedImageOrTellsThereIsNoCard() throws Exception {
        File image = data.file("feeds/全部/猫.png");
        writeImage(image, 50, 30, "png");
        start(1);
        File saved = saved(row(0), ".png");

        // With the card unmounted the tap must show the no-card tip and create no download folder;
        // the 300 ms sleep gives any background write time to happen before the check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        row(0).findViewById(R.id.down_btn).performClick();
        waitFor(() -> activity.getString(R.string.nosdcard).equals(tip()));
        SystemClock.sleep(300);
        assertFalse(saved.getParentFile().exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A download cut off part-way leaves no file, so the next one fetches the image again.
        String port = System.getProperty("http.proxyPort");
        // A one-shot server on a free loopback port: it reads request headers up to the blank
        // line, sends a single 4-byte chunk of a PNG signature and closes without the terminating
        // zero-length chunk, so the body is cut off.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write(
                            "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\n\u0089PNG\r\n".getBytes("ISO-8859-1"));
                } catch (IOException e) {
                }
            }).start();
            // Pointing http.proxyPort at the cut server sends this download there.
            System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
            row(0).findViewById(R.id.down_btn).performClick();
            // Waits until the latest dialog closes, which marks the end of the failed download.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(saved.exists());

        // With the route restored, a new tap must fetch the whole image again, and the saved bytes
        // must equal the served file.
        row(0).findViewById(R.id.down_btn).performClick();
        waitFor(() -> activity.getString(R.string.download_success).equals(tip()));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsAWatermarkedCopyOrTheFileAlreadySaved() throws Exception {
        File image = data.file("feeds/全部/猫 1.jpg");
        writeImage(image, 120, 80, "jpg");
        writeImage(data.file("feeds/全部/猫 2.png"), 60, 40, "png");
        start(2);
        File saved = saved(row(0), ".jpg");
        // Sharing a row whose file is not yet saved must write a watermarked copy to the download
        // path and send that file.
        row(0).findViewById(R.id.reword_btn).performClick();
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text is the feed description followed by the app's hashtag suffix.
        assertEquals("猫 1#来自搞笑大师安卓版#", send.getStringExtra(Intent.EXTRA_TEXT));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // Bytes 1 to 3 read "PNG", so the JPEG source was re-encoded as PNG, and the copy must
        // differ from the source bytes.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        assertFalse(Arrays.equals(Files.readAllBytes(image.toPath()), bytes));

        // When the file already exists, sharing sends it as it is: its three written bytes must
        // stay unchanged.
        File old = saved(row(1), ".png");
        Files.write(old.toPath(), new byte[] {1, 2, 3});
        row(1).findViewById(R.id.reword_btn).performClick();
        send = nextStarted();
        assertEquals(Uri.fromFile(old), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("猫 2#来自搞笑大师安卓版#", send.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(old.toPath()));
    }
}
