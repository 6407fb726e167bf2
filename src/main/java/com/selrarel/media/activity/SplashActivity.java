/*
 * Shows a full-screen splash ad for the first DataBean in the launching intent's "dataList" extra,
 * built in code as an image with a skip label and a countdown label. A Timer posts a tick to the
 * main-thread handler each second. After five ticks, or a tap on skip, the timer is cancelled, the
 * SDK splash listener gets Finish, the image cache is cleared and the activity finishes. Tapping
 * the image launches the advertised app, installs or downloads it through the handler, or opens
 * H5WebViewClient. One show event is reported per onCreate, and at most one click event per image
 * URL.
 */
package com.selrarel.media.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.InterFace.SplashListener;
import com.selrarel.media.StartSDK;
import com.selrarel.media.control.SdkApiClient;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.ApkFileUtils;
import com.selrarel.media.utils.ApkUtils;
import com.selrarel.media.utils.DensityUtils;
import com.selrarel.media.utils.DownloadStarter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	private Context context;
	private Timer timer;
	/**
	 * Seconds shown in the countdown label. The value is decremented after each display, so the
	 * label reads 5 down to 1 and the splash closes when it reaches 0.
	 */
	private int countdown = 5;
	private DataBean adBean;
	/**
	 * Click URLs that have already started a download. openClickUrl checks this set so that a
	 * second tap on the same URL tries to launch the app instead of downloading again.
	 */
	protected Set<String> clickedUrls;
	SplashListener splashListener;
	/**
	 * Image URLs already reported as clicked, so each ad image sends at most one click event per
	 * activity instance.
	 */
	protected Set<String> clickedImgUrls;
	String imgUrl = "http://e.hiphotos.baidu.com/image/pic/item/3812b31bb051f81912b4434ad8b44aed2e73e719.jpg";
	RelativeLayout rootLayout;
	ImageView adImage;
	TextView skipButton;
	TextView countdownText;

	/**
	 * The timer and both sets are created here, before onCreate, so the handler, the timer task
	 * and the click listeners can use them as soon as the activity exists.
	 */
	public SplashActivity() {
		super();
		timer = new Timer();
		clickedUrls = new HashSet<>();
		clickedImgUrls = new HashSet<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero for both animations suppresses the window transition when the splash appears.
		overridePendingTransition(0, 0);

		context = this;
		splashListener = StartSDK.mSplashListener;
		// The intent must carry a non-empty list of DataBean. Only the first entry is shown, and
		// its image URL replaces the initial imgUrl value.
		List<DataBean> dataList = (List<DataBean>) getIntent().getSerializableExtra("dataList");
		adBean = dataList.get(0);
		imgUrl = adBean.getImgUrl();

		// 创建根布局
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);

		// 创建广告图片ImageView
		adImage = new ImageView(this);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		adImage.setLayoutParams(imageParams);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		String pendingImage = "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC";
		ImageFetcher fetcher = new ImageFetcher(context);
		fetcher.setImageCache(ImageCacheCleaner.getInstance(context));
		fetcher.loadImage(imgUrl, adImage, pendingImage);
		// A tap anywhere on the full-screen image counts as an ad click.
		adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleAdClick(adBean);
			}
		});

		// 创建跳过按钮
		skipButton = new TextView(context);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		buttonParams.setMargins(0, DensityUtils.dpToPx(context, 20.0F), DensityUtils.dpToPx(context, 20.0F), 0);
		skipButton.setLayoutParams(buttonParams);
		skipButton.setText("跳过");
		skipButton.setTextColor(Color.parseColor("#FFFFFF"));
		skipButton.setTextSize(18.0F);
		// Skipping ends the splash the same way the countdown does: it stops the ticks, notifies
		// the listener, clears the image cache and finishes.
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timer.cancel();
				splashListener.Finish();
				ImageCacheCleaner.getInstance(context).clearCache();
				finish();
			}
		});


		// 创建倒计时文本
		countdownText = new TextView(context);
		RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countdownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		countdownParams.setMargins(0, 0, DensityUtils.dpToPx(context, 20.0F), DensityUtils.dpToPx(context, 20.0F));
		countdownText.setLayoutParams(countdownParams);
		countdownText.setTextColor(Color.parseColor("#FFFFFF"));
		countdownText.setTextSize(12.0F);

		// 组装布局
		rootLayout.addView(adImage);
		rootLayout.addView(skipButton);
		rootLayout.addView(countdownText);

		// 设置内容视图
		setContentView(rootLayout);

		clickedImgUrls.clear();
		// One show event is reported each time onCreate runs.
		SdkApiClient.reportEvent(context, adBean, "7", "show");

		// The first tick comes after 500 ms, then one every 1000 ms. With countdown at 5, the
		// fifth tick, at about 4.5 s, shows 1 and closes the splash.
		timer.schedule(countdownTask, 500, 1000);

	}

	/**
	 * The ad's download flag picks the action. If the app is installed, it is launched directly.
	 * Otherwise a worker thread looks for a downloaded APK with the ad's package name and passes
	 * the result to the handler: 0x01 installs it and 0x02 opens the click URL. Ads without the
	 * flag open H5WebViewClient with the bean and type "7". Launching an installed app returns
	 * before the click report below, so only the other paths report a click.
	 */
	public void handleAdClick(DataBean adBean) {
		if (adBean != null) {
			if (adBean.getDownFlag()) {
				Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(adBean.getPackName());
				if (launchIntent != null) {
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(launchIntent);
					return;
				}
				// The APK list is read off the main thread, and the handler then acts on the
				// result on the main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Message message = handler.obtainMessage();
						boolean needDownload = true;
						List<APKInfo> apkInfos = ApkFileUtils.getApkInfos(context);
						if (apkInfos != null && apkInfos.size() > 0) {
							for (int i = 0; i < apkInfos.size(); i++) {
								APKInfo apk = apkInfos.get(i);
								if (apk.getPackageName().equals(adBean.getPackName())) {
									needDownload = false;
									message.what = 0x01;
									message.obj = apk;
									break;
								}
							}
							// If a non-empty list has no matching package, the code falls back to
							// the click URL, the same as for an empty or null list.
							if (needDownload) {
								message.what = 0x02;
								message.obj = adBean;
							}
						} else {
							message.what = 0x02;
							message.obj = adBean;
						}
						handler.sendMessage(message);
					}
				}).start();
			} else {
				Intent h5Intent = new Intent(this.context, H5WebViewClient.class);
				h5Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				h5Intent.putExtra("adBean", adBean);
				h5Intent.putExtra("type", "7");
				context.startActivity(h5Intent);
			}
			String imgUrl = adBean.getImgUrl();
			// Empty image URLs are never reported, and repeat taps on the same image send no
			// further click events.
			if (!TextUtils.isEmpty(imgUrl) && !clickedImgUrls.contains(imgUrl)) {
				SdkApiClient.reportEvent(context, adBean, "7", "click");
				clickedImgUrls.add(imgUrl);
			}
		}
	}

	/**
	 * The handler is created during construction on the main thread, so messages from the worker
	 * thread and the timer thread are handled where views can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0x01: {
					APKInfo apk = (APKInfo) msg.obj;
					if (apk != null) {
						ApkUtils.installApk(context, apk);
					}
					break;
				}
				case 0x02: {
					DataBean adBean = (DataBean) msg.obj;
					if (adBean != null) {
						openClickUrl(adBean);
					}
					break;
				}
				case 0x123: {
					// The post-decrement shows the current value first. With countdown at 1, the
					// label reads 1 and countdown becomes 0, which ends the splash in this same
					// tick.
					countdownText.setText("距离广告关闭还剩" + (countdown--) + "秒");
					if (countdown <= 0) {
						timer.cancel();
						splashListener.Finish();
						ImageCacheCleaner.getInstance(context).clearCache();
						finish();
					}
					break;
				}
			}
		}
	};
	/**
	 * This task runs on the Timer's own thread, so it only posts a message instead of touching the
	 * label.
	 */
	TimerTask countdownTask = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0x123);
		}
	};

	/**
	 * The first tap on a given click URL starts a download through DownloadStarter. Later taps on
	 * the same URL only try to launch the installed package and do nothing if it is absent. An
	 * empty click URL is ignored.
	 */
	protected void openClickUrl(DataBean adBean) {
		String clickUrl = adBean.getClickUrl();
		if (TextUtils.isEmpty(clickUrl)) {
			return;
		}
		if (!clickedUrls.contains(clickUrl)) {
			clickedUrls.add(clickUrl);
			DownloadStarter.startDownload(context, adBean, "7");
		} else {
			Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(adBean.getPackName());
			if (launchIntent != null) {
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(launchIntent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks and drops any tick already queued, so the handler does not update or
		// finish a destroyed activity.
		timer.cancel();
		handler.removeMessages(0x123);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the splash closes only by countdown or skip. Other keys
		// return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
