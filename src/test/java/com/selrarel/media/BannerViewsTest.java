package com.selrarel.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.view.InformationBannerView;
import com.selrarel.media.view.InformationStreamView;
import com.selrarel.media.view.SingleBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * JUnit makes a new instance for each test, so each test gets its own host activity. The ads list
 * holds two ads, so index 2 is past its end.
 */
public class BannerViewsTest extends AdTestBase {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Initialisers run in text order, so the block below finds this layout already made and puts
     * it in the host.
     */
    private final LinearLayout layout = new LinearLayout(host);
    private final ArrayList<DataBean> ads = ads("red.png", "missing.png");
    private final int width = host.getResources().getDisplayMetrics().widthPixels;

    { host.setContentView(layout); }

    /** Adds the view to the host's layout. */
    private <T extends View> T place(T view) {
        layout.addView(view);
        return view;
    }

    /** Taps the view twice: the ad's page opens, for the form's type. */
    private void tapOpensPage(View view, String type) {
        // There are two taps, but callers assert a single click report, so a repeated tap must not
        // report again.
        view.performClick();
        view.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebViewClient.class.getName(), page.getComponent().getClassName());
        assertEquals(type, page.getStringExtra("type"));
    }

    @Test
    public void singleBannerShowsTheAdImageReportedOnceAcrossBanners() throws Exception {
        // Two banners are given the same ad, and its show must be reported once, not once per
        // banner.
        SingleBannerView banner = place(new SingleBannerView(host));
        banner.setDataForView(ads, 0);
        place(new SingleBannerView(host)).setDataForView(ads, 0);
        SingleBannerView missing = place(new SingleBannerView(host));
        missing.setDataForView(ads, 1);
        ImageView image = find(banner, ImageView.class).get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The image's frame is 30% of the screen width, cut to int. For example, 1080 px wide
        // gives 324.
        assertEquals((int) (0.3f * width), ((ViewGroup) image.getParent()).getLayoutParams().height);
        // The image loads off the main thread, so this polls rather than asserting at once.
        waitFor(() -> shownWidth(image) == 480);
        assertEquals(128, shownWidth(find(missing, ImageView.class).get(0)));

        tapOpensPage(image, "2");
        // Order matters: both shows come before the click, and the second banner adds no third
        // show.
        assertEquals(list(report("2", "show", ads.get(0)), report("2", "show", ads.get(1)),
                report("2", "click", ads.get(0))), reports(3));

        SingleBannerView past = place(new SingleBannerView(host));
        // Index 2 is past the end of the two-ad list, so the view hides itself.
        past.setDataForView(ads, 2);
        assertEquals(View.GONE, past.getVisibility());
    }

    @Test
    public void informationStreamRowShowsIconTitleAndDescUntilClosed() throws Exception {
        InformationStreamView row = place(new InformationStreamView(host));
        InformationStreamView other = new InformationStreamView(app);
        row.setDataForView(ads, 0);
        // A second call with the same data must not add a second row or a second show report.
        row.setDataForView(ads, 0);
        other.setDataForView(ads, 0);
        assertEquals(1, row.getChildCount());
        // The row is built with the host activity's context, not the application's.
        assertSame(host, row.getChildAt(0).getContext());
        assertEquals(0xffffffff, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(list("Title red.png", "Desc red.png"), list(find(row, TextView.class).get(0).getText().toString(),
                find(row, TextView.class).get(1).getText().toString()));
        ImageView icon = find(row, ImageView.class).get(0);
        waitFor(() -> shownWidth(icon) == 480);

        tapOpensPage(find(row, LinearLayout.class).get(0), "8");
        assertEquals(list(report("8", "show", ads.get(0)), report("8", "click", ads.get(0))), reports(2));

        // The second image is the close control. It empties the row and drops the ad's image from
        // the cache.
        find(row, ImageView.class).get(1).performClick();
        assertEquals(0, row.getChildCount());
        assertNull(ImageCacheCleaner.getInstance(app).get(ads.get(0).getImgUrl()));

        InformationStreamView past = place(new InformationStreamView(host));
        past.setDataForView(ads, 2);
        assertEquals(View.GONE, past.getVisibility());
    }

    @Test
    public void informationBannerShowsTheAdImageReportedOnce() throws Exception {
        InformationBannerView banner = place(new InformationBannerView(host));
        banner.setDataForView(ads, 0);
        place(new InformationBannerView(host)).setDataForView(ads, 0);
        ImageView image = find(banner, ImageView.class).get(0);
        // The frame is half the screen width, cut to int. For example, 1080 px gives 540.
        assertEquals((int) (0.5f * width), ((ViewGroup) image.getParent()).getLayoutParams().height);
        waitFor(() -> shownWidth(image) == 480);

        tapOpensPage(image, "9");
        assertEquals(list(report("9", "show", ads.get(0)), report("9", "click", ads.get(0))), reports(2));

        InformationBannerView past = place(new InformationBannerView(host));
        // A null list hides the view rather than throwing.
        past.setDataForView(null, 0);
        assertEquals(View.GONE, past.getVisibility());
    }
}
