package com.selrarel.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.activity.SplashActivity;
import com.selrarel.media.activity.WindowActivity;
import com.selrarel.media.utils.ApkFileUtils;
import com.selrarel.media.view.BaseWindowView;
import com.selrarel.media.view.InformationBannerView;
import com.selrarel.media.view.InformationStreamView;
import com.selrarel.media.view.SingleBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The click rules of a download ad, in each form that has its own copy of them.
 */
public class ClickRulesTest extends AdTestBase {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final File apkDir = ApkFileUtils.getApkDir(app);

    /**
     * This sleeps 300 ms of real time so background work can post to the main looper, then runs
     * it. A null result then means no activity was started.
     */
    private Intent nextStarted() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent waitForStarted() throws InterruptedException {
        // An array is used because the lambda cannot assign a local. getNextStartedActivity
        // removes what it returns, so the first non-null read must be kept.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private void assertInstallerFor(Intent intent, File apk) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(apk.getPath(), intent.getData().getPath());
    }

    /**
     * First click: no app, no APK, so clickUrl's APK is downloaded and handed to the installer.
     * Next click, with that APK gone: the download is not repeated, only a launch is tried. An APK
     * of the package already in the folder goes to the installer. An installed app is launched.
     * Only the first click is reported.
     */
    private void checkClickRules(Consumer<DataBean> click, String type) throws Exception {
        DataBean ad = ad("red.png", true);
        // The downloaded APK is expected at TARGET + ".apk" in the APK folder.
        File downloaded = new File(apkDir, TARGET + ".apk");
        click.accept(ad);
        assertInstallerFor(waitForStarted(), downloaded);
        // Deleting it leaves neither app nor APK for the second click.
        assertTrue(downloaded.delete());

        click.accept(ad);
        // Nothing may start within the sleep, and no new download may appear.
        assertNull(nextStarted());
        assertFalse(downloaded.exists());

        File local = new File(apkDir, "saved.apk");
        // Files.copy fails if saved.apk already exists, so the folder must not hold it beforehand.
        Files.copy(new File("stubs/files/target.apk").toPath(), local.toPath());
        click.accept(ad);
        assertInstallerFor(waitForStarted(), local);

        ComponentName main = new ComponentName(TARGET, TARGET + ".Main");
        // Registering a launcher activity for TARGET makes the package an installed, launchable
        // app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        click.accept(ad);
        // With the app installed, the launch wins over the APK still in the folder.
        assertEquals(main, nextStarted().getComponent());

        assertTrue(reports(1).contains(report(type, "click", ad)));
        // Four clicks give one click report across them all.
        assertEquals(1, server.reports.stream().filter(r -> r.contains("event=click")).count());
    }

    @Test
    public void splashClickRules() throws Exception {
        // The callback is empty because only the click rules are checked here.
        StartSDK.showSplash(app, ads("red.png"), () -> { });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        checkClickRules(splash::handleAdClick, "7");
        // The countdown ends it, so that it clears no image cache in a later test.
        waitFor(splash::isFinishing);
    }

    @Test
    public void windowClickRules() throws Exception {
        ArrayList<DataBean> ads = ads("red.png");
        Intent intent = new Intent(app, WindowActivity.class).putExtra("dataList", ads).putExtra("showType", "1");
        WindowActivity activity = Robolectric.buildActivity(WindowActivity.class, intent).setup().get();
        BaseWindowView window = find(activity.getWindow().getDecorView(), BaseWindowView.class).get(0);
        checkClickRules(ad -> window.onItemClick(ad, 0), "1");
    }

    @Test
    public void singleBannerClickRules() throws Exception {
        checkClickRules(new SingleBannerView(host)::onItemClicked, "2");
    }

    @Test
    public void informationStreamClickRules() throws Exception {
        checkClickRules(new InformationStreamView(host)::onItemClicked, "8");
    }

    @Test
    public void informationBannerClickRules() throws Exception {
        checkClickRules(new InformationBannerView(host)::onItemClicked, "9");
    }
}
