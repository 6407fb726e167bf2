package com.selrarel.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.activity.SplashActivity;
import com.selrarel.media.imageloader.ImageCacheCleaner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SplashActivityTest extends AdTestBase {

    /**
     * This counts calls of the end callback given to showSplash. It must reach exactly 1.
     */
    private int finished;

    private SplashActivity start(List<DataBean> ads) {
        StartSDK.showSplash(app, ads, () -> finished++);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static ViewGroup root(SplashActivity splash) {
        // Within the splash's own root, child 0 is the ad image, child 1 the skip text and child 2
        // the countdown.
        return (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void splashCountsDownFromFiveToOneThenEnds() throws Exception {
        DataBean ad = ad("red.png", false);
        SplashActivity splash = start(ads("red.png", "green.png"));
        ImageView image = (ImageView) root(splash).getChildAt(0);
        TextView countdown = (TextView) root(splash).getChildAt(2);
        assertEquals("跳过", ((TextView) root(splash).getChildAt(1)).getText().toString());
        waitFor(() -> shownWidth(image) == 480);
        // The image must be cached while the splash shows, so the null check after the end proves
        // the end clears it.
        assertNotNull(ImageCacheCleaner.getInstance(app).get(ad.getImgUrl()));

        List<String> seen = new ArrayList<>();
        // This gathers each distinct non-empty countdown text until the activity finishes, so a
        // skipped or out-of-order second changes the list.
        waitFor(() -> {
            String text = countdown.getText().toString();
            if (!text.isEmpty() && !seen.contains(text)) {
                seen.add(text);
            }
            return splash.isFinishing();
        });
        assertEquals(list("距离广告关闭还剩5秒", "距离广告关闭还剩4秒", "距离广告关闭还剩3秒",
                "距离广告关闭还剩2秒", "距离广告关闭还剩1秒"), seen);
        assertEquals(1, finished);
        assertNull(ImageCacheCleaner.getInstance(app).get(ad.getImgUrl()));
        assertEquals(list(report("7", "show", ad)), reports(1));
    }

    @Test
    public void skipEndsAtOnceAndBackDoesNothing() throws Exception {
        SplashActivity splash = start(ads("red.png"));
        // Back is consumed (true) yet does not end the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        root(splash).getChildAt(1).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(1, finished);
        // This waits past further ticks, because a countdown still running after skip would call
        // the callback again.
        Thread.sleep(1600);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, finished);
    }

    @Test
    public void tapOnTheAdOpensItsPageAndReportsOneClick() throws Exception {
        DataBean ad = ad("red.png", false);
        SplashActivity splash = start(ads("red.png"));
        // Two taps give one page and one click report.
        root(splash).getChildAt(0).performClick();
        root(splash).getChildAt(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebViewClient.class.getName(), page.getComponent().getClassName());
        assertEquals("7", page.getStringExtra("type"));
        H5WebViewClient h5 = Robolectric.buildActivity(H5WebViewClient.class, page).setup().get();
        WebView web = find(h5.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals(ad.getClickUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(list(report("7", "show", ad), report("7", "click", ad)), reports(2));
        // This ends the splash here rather than leaving its countdown running after the test.
        root(splash).getChildAt(1).performClick();
    }
}
