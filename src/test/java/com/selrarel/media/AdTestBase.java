package com.selrarel.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrarel.media.Bean.DataBean;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * Starts the stand-in ad server on 127.0.0.1 for each test and starts the SDK with its address.
 * Its port changes with each test, so image URLs, and with them the SDK's shared report sets,
 * are new in every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * The package that every test ad names, download or not.
     */
    protected static final String TARGET = "com.selrarel.adtarget";

    /**
     * JUnit makes a new instance for each test, so every test gets a server of its own, and init
     * runs before the test body. Port 0 takes any free port.
     */
    protected final AdServer server = start();
    protected final Application app = RuntimeEnvironment.getApplication();

    private static AdServer start() {
        try {
            AdServer server = new AdServer(0);
            StartSDK.init(server.url());
            return server;
        } catch (Exception e) {
            // start runs in a field initializer, so a failure is rethrown unchecked and fails the
            // test.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        // Each test's server stops after it, so no port stays bound.
        server.stop();
    }

    /** An ad showing the stand-in's image; a download ad offers target.apk, others the landing page. */
    protected DataBean ad(String image, boolean downFlag) {
        // Page ads carry TARGET too, so their reports include a packName as well.
        return new DataBean(server.url() + "/" + image, downFlag, TARGET,
                server.url() + (downFlag ? "/target.apk" : "/landing.html"), "Title " + image, "Desc " + image);
    }

    protected ArrayList<DataBean> ads(String... images) {
        ArrayList<DataBean> list = new ArrayList<>();
        for (String image : images) {
            list.add(ad(image, false));
        }
        return list;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        // At most 500 steps of 20 ms of real time, so 10 s; the condition is checked once before
        // the first step.
        for (int i = 0; i < 500 && !reached; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached in 10 s", reached);
    }

    /** The reports the stand-in has received, once count of them have arrived and 300 ms more. */
    protected List<String> reports(int count) throws InterruptedException {
        waitFor(() -> server.reports.size() >= count);
        // The extra 300 ms lets more reports than count arrive, so a test also sees any that were
        // not expected.
        Thread.sleep(300);
        // A copy, so reports that arrive later do not change what the test checks.
        return new ArrayList<>(server.reports);
    }

    protected String report(String type, String event, DataBean ad) {
        // This is compared with server.reports entries, so it must keep the format those entries
        // use.
        return "type=" + type + " event=" + event + " imgUrl=" + ad.getImgUrl() + " packName=" + ad.getPackName();
    }

    protected static List<String> list(String... items) {
        return Arrays.asList(items);
    }

    /** Width of the bitmap an ImageView shows: 480 for the stand-in's images, 128 for the placeholder. */
    protected static int shownWidth(ImageView view) {
        // setImageBitmap gives a BitmapDrawable; any other drawable throws here.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth();
    }

    /** The views of the given type under root, in drawing order. */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: root first, then each child's subtree.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
