/*
 * Shows one advertising image from a list of DataBean entries as a banner whose height is a
 * fraction of the screen width, and handles taps on it. setDataForView rebuilds the child views,
 * stores the chosen entry in dataBean, loads its image and reports a first "show". The image's
 * click listener passes that same entry to onItemClicked. A tap either opens a web page activity
 * or, for download entries, launches the installed app, installs a matching local APK or starts a
 * download. The APK lookup runs on a worker thread and hands its result to handler, which calls
 * ApkUtils.installApk or downloadAPK on the handler's thread. Static collections on StartSDK,
 * keyed by image URL or click URL, limit show reports, click reports and download starts to one
 * per URL while they keep that URL.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.control.SdkApiClient;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.ApkFileUtils;
import com.selrarel.media.utils.ApkUtils;
import com.selrarel.media.utils.DownloadStarter;

import java.util.List;

/**
 * description：单图View
 */

public class SingleBannerView extends RelativeLayout{
    /**
     * Recreated on each initView call, and the click listener is attached only to the current
     * instance.
     */
    ImageView imageView;
    /**
     * Entry currently shown. It is set in setDataForView after initView and read at tap time, so a
     * tap acts on whatever entry was bound last. It stays null until the first binding.
     */
    DataBean dataBean;
    /**
     * Used for resources, package lookups, starting activities and the SDK calls. Every
     * startActivity call adds FLAG_ACTIVITY_NEW_TASK because this need not be an Activity context.
     */
    private Context mContext;
    private static final String TAG = "SingleBannerView";
    public SingleBannerView(Context context) {
        super(context);
        this.mContext=context;
    }

    public SingleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public SingleBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext=context;
    }

    /**
     * Builds a fresh container whose height is ratio times the screen width in pixels. For
     * example, ratio 0.5 on a 1080 px wide screen gives 540 px. The view is left GONE, and the
     * caller makes it visible once data is bound.
     */
    private void initView(float ratio) {
        // Clears the previous container so that binding again replaces the banner instead of
        // stacking a second one.
        removeAllViews();
        RelativeLayout container=new RelativeLayout(mContext);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ratio * screenWidth));
        container.setLayoutParams(params);
        imageView=new ImageView(mContext);
        params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // FIT_XY stretches the image to fill the container, so the image's own aspect ratio is not
        // kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the click happens, not when the listener is created.
                onItemClicked(dataBean);
            }
        });
        container.addView(imageView);
        addView(container);
        setVisibility(View.GONE);
    }

   /**
    * Binds entry position of beans. A null list, or a position past the end, hides the view. For
    * an empty list size()-1 is -1, so position 0 is hidden too.
    */
   public void setDataForView(List<DataBean> beans, int position) {
       if(beans!=null){
           if(position > beans.size() -1)
            setVisibility(View.GONE);
           else {
               // The height ratio comes from the SDK-wide banner scale setting, parsed by
               // ApkUtils.parseRatio.
               initView(ApkUtils.parseRatio(StartSDK.getBannerScale()));
               dataBean = beans.get(position);
               setVisibility(View.VISIBLE);
               ImageFetcher imageFetcher = new ImageFetcher(mContext);
               // A new fetcher is made for each binding, but it uses the cache instance from
               // ImageCacheCleaner.getInstance.
               imageFetcher.setImageCache(ImageCacheCleaner.getInstance(mContext));
               //获取图片地址
               String imgUrl = beans.get(position).getImgUrl();
               // A null URL becomes an empty string before loading, and the empty string also
               // skips the show report below.
               if (imgUrl == null)
                   imgUrl = "";
               imageFetcher.loadImage(imgUrl, imageView, "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");
               // Reports "show" only the first time a given image URL is bound, because the URL is
               // then kept in StartSDK.SBhasShowImg.
               if (!TextUtils.isEmpty(imgUrl) && !StartSDK.SBhasShowImg.contains(imgUrl)) {
                   SdkApiClient.reportEvent(mContext, dataBean, "2", "show");
                   StartSDK.SBhasShowImg.add(imgUrl);
               }
           }
       }
       else
           setVisibility(View.GONE);
   }

    /**
     * 下载APK
     * @param  adBean 广告条目对象
     */
    protected void downloadAPK(DataBean adBean) {
        // An empty click URL is ignored. The click URL also serves as the key that marks a
        // download as started.
        String clickUrl = adBean.getClickUrl();
        if (TextUtils.isEmpty(clickUrl))
            return;
        // A repeat call for a URL already started does not download again. It only opens the app
        // if its package now has a launch intent, and does nothing otherwise.
        if (StartSDK.SBdownloadingApk.contains(clickUrl)) {
            PackageManager pm = mContext.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(adBean.getPackName());

            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(launchIntent);
            }
        } else {
            // Recorded before the download starts, so any later call for this URL takes the branch
            // above.
            StartSDK.SBdownloadingApk.add(clickUrl);
            DownloadStarter.startDownload(mContext,adBean,"2");
        }
    }

    /**
     *点击item跳转
     * @param adInfo 广告条目对象
     */
    public void onItemClicked(final DataBean adInfo) {
        // A null entry, as before any data is bound, makes a tap do nothing.
        if (adInfo != null) {
            // For download entries, the installed app opens if its package has a launch intent;
            // otherwise local APK files are searched.
            if (adInfo.getDownFlag()) {
                PackageManager pm = mContext.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(adInfo.getPackName());
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(launchIntent);
                    // This return also skips the click report at the end of the method.
                    return;
                } else {
                    /* 在子线程中查找本地是否已有该应用的安装包 */
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Obtaining the message from handler makes it the target, so
                            // sendMessage delivers it to handleMessage on the handler's thread.
                            Message msg = handler.obtainMessage();
                            // The file scan runs off the thread that handles the tap.
                            List<APKInfo> apkList = ApkFileUtils.getApkInfos(mContext);
                            boolean isDownload = true;
                            if (apkList != null && apkList.size() > 0) {
                                for (int i = 0; i < apkList.size(); i++) {
                                    APKInfo apkInfo = apkList.get(i);
                                    // The first APK whose package name equals the entry's package
                                    // wins, and what 1 carries that APKInfo for install. No match,
                                    // or no APKs at all, gives what 2 with the entry, which leads
                                    // to downloadAPK.
                                    if (apkInfo.getPackageName().equals(adInfo.getPackName())) {
                                        isDownload = false;
                                        msg.what = 1;
                                        msg.obj = apkInfo;
                                        break;
                                    }
                                }
                                if (isDownload) {
                                    msg.what = 2;
                                    msg.obj = adInfo;
                                }
                            } else {
                                msg.what = 2;
                                msg.obj = adInfo;
                            }
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            } else {
                // Non-download entries open H5WebViewClient with the entry and type "2" as extras.
                Intent intent = new Intent(mContext, H5WebViewClient.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("adBean",adInfo);
                intent.putExtra("type", "2");
                mContext.startActivity(intent);
            }
            /* 点击上报 */
            String imgUrl = adInfo.getImgUrl();
            // Reports the click once per image URL, using StartSDK.SBclick. On the download path
            // this runs before the background lookup finishes.
            if (!TextUtils.isEmpty(imgUrl) && !StartSDK.SBclick.contains(imgUrl)) {
                SdkApiClient.reportEvent(mContext, adInfo , "2", "click");
                StartSDK.SBclick.add(imgUrl);
            }
        }
    }

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the view, and install and download run there. Codes other than 1 and 2 are ignored.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    APKInfo apkInfo = (APKInfo) msg.obj;
                    if (apkInfo != null) {
                        ApkUtils.installApk(mContext, apkInfo);
                    }
                    break;
                case 2:
                    DataBean adItem= (DataBean) msg.obj;
                    if (adItem != null) {
                        downloadAPK(adItem);
                    }
                    break;
            }
        }
    };


}
