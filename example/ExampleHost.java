package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.activity.SplashActivity;
import com.selrarel.media.activity.WindowActivity;
import com.selrarel.media.control.SharedWindowViews;
import com.selrarel.media.view.InformationBannerView;
import com.selrarel.media.view.InformationStreamView;
import com.selrarel.media.view.SingleBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * An example host app, run under Robolectric against the stand-in ad server whose address is the
 * system property ad.server. It does only the host's part: it starts the SDK, puts the three banner
 * forms in its screen, shows the splash, the window and the floating window, and taps ads. It
 * prints what each screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleHost {

    /**
     * Started activities are read back from this application's shadow after each step.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // Every ad URL below and every report go to this address, so the property must be set
        // before the run.
        String server = System.getProperty("ad.server");
        StartSDK.init(server);
        // The third ad is a download ad: tapping it offers target.apk for com.selrarel.adtarget,
        // not a page.
        ArrayList<DataBean> ads = new ArrayList<>(Arrays.asList(
                new DataBean(server + "/red.png", false, null, server + "/landing.html", "Red ad", "Opens its page"),
                new DataBean(server + "/green.png", false, null, server + "/landing.html", "Green ad", "Opens its page"),
                new DataBean(server + "/blue.png", true, "com.selrarel.adtarget", server + "/target.apk",
                        "Blue ad", "Downloads an app")));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        SingleBannerView single = new SingleBannerView(host);
        InformationStreamView stream = new InformationStreamView(host);
        InformationBannerView banner = new InformationBannerView(host);
        layout.addView(single);
        layout.addView(stream);
        layout.addView(banner);
        host.setContentView(layout);
        single.setDataForView(ads, 0);
        stream.setDataForView(ads, 1);
        banner.setDataForView(ads, 2);
        // With no screen nothing is drawn; this only lets the image loads post their results back
        // to the main looper.
        pass(null, 1000);
        screen("host", host.getWindow().getDecorView());
        // The tapped view is the first child of each banner's first child, so this follows the
        // banners' own layouts.
        tap("single banner", ((ViewGroup) single.getChildAt(0)).getChildAt(0));
        tap("information stream row", ((ViewGroup) stream.getChildAt(0)).getChildAt(0));
        tap("information banner", ((ViewGroup) banner.getChildAt(0)).getChildAt(0));

        StartSDK.showSplash(app, ads, () -> System.out.println("splash: the host's listener heard Finish()"));
        // The SDK starts SplashActivity with FLAG_ACTIVITY_NEW_TASK; Robolectric records that
        // intent rather than launching it, so the activity is built here from the recorded intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen("splash", splash.getWindow().getDecorView());
        String shown = "";
        // The loop runs until the splash finishes itself. A line is printed only when the shown
        // texts change, such as on each countdown step.
        while (!splash.isFinishing()) {
            // The real sleep gives the loader threads time; idle then runs what they posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (!shown.equals(texts(splash.getWindow().getDecorView(), ""))) {
                shown = texts(splash.getWindow().getDecorView(), "");
                System.out.println("splash: " + shown);
            }
        }

        Intent window = new Intent(app, WindowActivity.class).putExtra("dataList", ads)
                .putExtra("showType", "0").putExtra("alpha", "0.3");
        WindowActivity activity = Robolectric.buildActivity(WindowActivity.class, window).setup().get();
        // Passing the screen draws it every step, so the ads' scrolls move on.
        pass(activity.getWindow().getDecorView(), 1000);
        screen("window", activity.getWindow().getDecorView());
        // This second shot is taken about 4.5 s after the first pass began.
        pass(activity.getWindow().getDecorView(), 3500);
        screen("window after 3 s", activity.getWindow().getDecorView());
        activity.getWindow().getDecorView().findViewById(11).performClick();
        System.out.println("window: close tapped, activity finishing: " + activity.isFinishing());

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Type "1" puts an OutWindow in SharedWindowViews.popupView before this call returns, so
        // it can be read at once; 150 is the backdrop's alpha out of 255.
        StartSDK.showFloatWindow(app, ads, "1", 150);
        View floating = SharedWindowViews.popupView;
        // pass draws into a bitmap of the view's size, which must not be zero, so the first 100 ms
        // run undrawn while the view gets laid out.
        pass(null, 100);
        pass(floating, 1000);
        System.out.println("floating window: in the WindowManager: " + windows(wm).contains(floating));
        screen("floating window", floating);
        floating.findViewById(11).performClick();
        System.out.println("floating window: close tapped, in the WindowManager: " + windows(wm).contains(floating));
    }

    /** Lets time pass on the main looper, drawing the screen (if any) so that its scrolls move on. */
    private static void pass(View screen, long millis) throws InterruptedException {
        // The canvas is sized once, from the size the screen has now.
        Canvas canvas = screen == null ? null
                : new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        long end = SystemClock.uptimeMillis() + millis;
        // In Robolectric's paused looper, uptimeMillis is the looper's clock, and idleFor moves it
        // 20 ms a step, so 1000 ms takes 50 steps.
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (screen != null) {
                screen.draw(canvas);
            }
        }
    }

    private static java.util.List<View> windows(WindowManager wm) {
        // The views that have been added to this WindowManager and not removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private void tap(String name, View view) throws Exception {
        view.performClick();
        // A tap has 1.5 s to start an activity; any later start is missed here.
        pass(null, 1500);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent() != null
                && started.getComponent().getClassName().equals(H5WebViewClient.class.getName())) {
            H5WebViewClient page = Robolectric.buildActivity(H5WebViewClient.class, started).setup().get();
            // H5WebViewClient sets its WebView as the content view, so the view is the content
            // frame's only child.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println(name + ": tapped, the ad's page opens: " + shadowOf(web).getLastLoadedUrl());
        } else {
            System.out.println(name + ": tapped, started " + started);
        }
    }

    /** Saves the screen as target/example-NAME.png and prints its texts and the colours it shows. */
    private void screen(String name, View root) throws Exception {
        // root must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // "window after 3 s" gives target/example-window-after-3-s.png; target/ must already
        // exist.
        File file = new File("target/example-" + name.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ", " + shot.getWidth() + "x" + shot.getHeight() + ")");
        System.out.println("   texts: " + texts(root, ""));
        describeImages(root, shot);
    }

    /**
     * Depth first, visible non-empty TextViews joined as "A | B".
     */
    private static String texts(View view, String found) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found += (found.isEmpty() ? "" : " | ") + ((TextView) view).getText();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void describeImages(View view, Bitmap shot) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates, which match the shot only when root starts at the
        // window's (0,0); centres outside the shot are skipped.
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        if (view instanceof ImageView && view.isShown() && view.getWidth() > 20
                && x >= 0 && y >= 0 && x < shot.getWidth() && y < shot.getHeight()) {
            int color = shot.getPixel(x, y);
            System.out.printf("   image %dx%d at (%d,%d) shows %s%n", view.getWidth(), view.getHeight(), at[0], at[1],
                    name(color));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describeImages(((ViewGroup) view).getChildAt(i), shot);
            }
        }
    }

    /**
     * Rough colour bands; alpha is ignored. For example, #e02020 gives "red #e02020" and a grey
     * gives only its hex.
     */
    private static String name(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        String hex = String.format("#%02x%02x%02x", r, g, b);
        if (r > 150 && g < 90 && b < 90) return "red " + hex;
        if (g > 120 && r < 90 && b < 110) return "green " + hex;
        if (b > 150 && r < 90 && g < 130) return "blue " + hex;
        return hex;
    }
}
