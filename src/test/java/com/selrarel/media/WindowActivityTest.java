package com.selrarel.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.activity.WindowActivity;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.view.BannerView2;
import com.selrarel.media.view.BaseWindowView;
import com.selrarel.media.view.InWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WindowActivityTest extends AdTestBase {

    /**
     * Alpha goes in as a string, or is left out when null, so the fallback can be tested.
     */
    private WindowActivity open(ArrayList<DataBean> ads, String showType, String alpha) {
        Intent intent = new Intent(app, WindowActivity.class).putExtra("dataList", ads).putExtra("showType", showType);
        if (alpha != null) {
            intent.putExtra("alpha", alpha);
        }
        return Robolectric.buildActivity(WindowActivity.class, intent).setup().get();
    }

    private static ViewGroup content(WindowActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Index of the lit dot: the lit image is 30 px wide, the others 16 px. */
    static int litDot(View window) {
        BannerView2 carousel = find(window, BannerView2.class).get(0);
        ViewGroup dots = (ViewGroup) ((ViewGroup) carousel.getChildAt(0)).getChildAt(1);
        int lit = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shownWidth((ImageView) dots.getChildAt(i)) == 30) {
                assertEquals(-1, lit);
                lit = i;
            }
        }
        return lit;
    }

    /** Lets time pass, drawing the window between looper idles so the pager's smooth scroll ends. */
    static void run(View window, int millis) {
        // A 100×100 canvas is enough to drive drawing. What is drawn on it is never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // The 20 ms steps mean the loop may run up to 20 ms past millis.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(canvas);
        }
    }

    @Test
    public void windowShowsAdsInALoopingCarouselUntilClosed() throws Exception {
        ArrayList<DataBean> ads = ads("red.png", "green.png", "blue.png");
        WindowActivity activity = open(ads, "0", "0.3");
        InWindow window = (InWindow) content(activity).getChildAt(0);
        assertEquals(178, window.getBackground().getAlpha());
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // The box is sized on the shorter screen side. For example, 1080×1920 gives 1080 wide and
        // 1620 high.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        ViewGroup.LayoutParams box = window.getChildAt(0).getLayoutParams();
        assertEquals(width, box.width);
        assertEquals((int) (1.5f * width), box.height);
        assertEquals(0, litDot(window));

        // Every 3 s (and the scroll's own time) the next ad comes, and after the last the first.
        run(window, 2900);
        // At 2.9 s the first ad is still on show.
        assertEquals(0, litDot(window));
        List<Integer> dots = new ArrayList<>(Arrays.asList(0));
        // This samples every 100 ms for 11 s and keeps only changes of the lit dot, so the order
        // of ads is checked rather than exact times.
        for (int t = 0; t < 11000; t += 100) {
            run(window, 100);
            if (litDot(window) != dots.get(dots.size() - 1)) {
                dots.add(litDot(window));
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 0, 1), dots);
        // There are three shows in all, so coming back to the first ad does not report it again.
        assertEquals(list(report("0", "show", ads.get(0)), report("0", "show", ads.get(1)),
                report("0", "show", ads.get(2))), reports(3));

        // A tap on the backdrop clicks the ad on show.
        window.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebViewClient.class.getName(), page.getComponent().getClassName());
        // The page gets the second ad, the one lit when the loop above ends.
        assertEquals(ads.get(1).getImgUrl(), ((DataBean) page.getSerializableExtra("adBean")).getImgUrl());
        assertTrue(reports(4).contains(report("0", "click", ads.get(1))));

        // This waits until the first ad's image is cached, so the null check after closing proves
        // the close clears it.
        waitFor(() -> ImageCacheCleaner.getInstance(app).get(ads.get(0).getImgUrl()) != null);
        window.findViewById(11).performClick();
        assertTrue(activity.isFinishing());
        assertNull(ImageCacheCleaner.getInstance(app).get(ads.get(0).getImgUrl()));
    }

    @Test
    public void carouselGivenNewAdsShowsADotForEachOfThem() {
        BannerView2 carousel = new BannerView2(app, true, true);
        BannerView2.BannerListener listener = new BannerView2.BannerListener() {
            public void onItemClick(DataBean bean, int position, View view) {
            }

            public void onPageSelected2(int position) {
            }
        };
        carousel.setData(ads("red.png", "green.png", "blue.png"), listener);
        // The second list replaces the first: two dots, not five, and the lit dot starts again at
        // 0.
        carousel.setData(ads("red.png", "green.png"), listener);
        assertEquals(2, ((ViewGroup) ((ViewGroup) carousel.getChildAt(0)).getChildAt(1)).getChildCount());
        assertEquals(0, litDot(carousel));
    }

    @Test
    public void alphaFallsBackTo200AndUnknownTypesShowNothing() {
        // Null, empty, zero, non-numeric and above-one values all fall back to 200.
        for (String alpha : new String[] {null, "", "0", "bad", "1.5"}) {
            View window = content(open(ads("red.png"), "1", alpha)).getChildAt(0);
            assertEquals(alpha, 200, window.getBackground().getAlpha());
        }
        // showType "2" and an empty list each leave the content empty.
        assertEquals(0, content(open(ads("red.png"), "2", "0.3")).getChildCount());
        assertEquals(0, content(open(new ArrayList<>(), "0", "0.3")).getChildCount());
    }
}
