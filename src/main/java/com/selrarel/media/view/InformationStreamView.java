/*
 * Builds one ad-style row in code: an icon, a title, a one-line description and a close image,
 * with the row's height set from the screen width times a configured ratio. setDataForView picks
 * one DataBean from a list, rebuilds the layout through initView, loads the icon and reports a
 * "show" event at most once per image URL, using a set kept in StartSDK. A tap on the row goes to
 * onItemClicked. Download items either launch the installed package, or a worker thread scans
 * local APK files and posts the result to the handler, which installs a matching APK or starts a
 * download. Other items open H5WebViewClient. Click events are deduplicated per image URL in the
 * same way as show events.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.control.SdkApiClient;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.ApkFileUtils;
import com.selrarel.media.utils.ApkUtils;
import com.selrarel.media.utils.DensityUtils;
import com.selrarel.media.utils.DownloadStarter;

import java.util.List;

public class InformationStreamView extends RelativeLayout {
	
	/**
	 * Used to build child views, read display metrics and launch activities, so it must stay valid
	 * for as long as the view lives.
	 */
	private Context mContext;
	public InformationStreamView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.mContext = context ;
	}

	public InformationStreamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context ;
	}

	public InformationStreamView(Context context) {
		super(context);
		this.mContext = context ;
	}
	/**
	 * These child views are null until initView runs and are replaced on every later call, so
	 * references held from an earlier call go stale.
	 */
	RelativeLayout rootLayout ;
	ImageView imageClose ;
    TextView titleTv, descTv;
    ImageView imageIcon;
    RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    /**
     * The item currently shown; the row's click listener reads this field at click time, so it
     * always acts on the most recent setDataForView choice.
     */
    DataBean dataBean;
    private boolean isShow = true ;
    private int mPosition = -1 ;
	/**
	 * The row height is screenWidth*ratio, and the icon is a square of that height minus twice the
	 * padding. Example: a 1080 px screen with ratio 0.25 gives a 270 px row; with pad at 30 px the
	 * icon is 210 px per side. The method ends with the view GONE, so the caller must make it
	 * visible.
	 */
	public void initView(float ratio) {
		// Clears children from any earlier call so repeated setDataForView calls don't stack rows.
		removeAllViews();
		setBackgroundColor(Color.parseColor("#ffffff"));
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels ;
		rootLayout = new RelativeLayout(mContext) ;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(screenWidth*ratio));
		rootLayout.setLayoutParams(lp);
		rootLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The 40dp right margin keeps the text clear of the 30dp close image, which sits 5dp from
		// the right edge.
		lp2.setMargins(0, 0, DensityUtils.dpToPx(mContext, 40), 0);
		linearLayout.setLayoutParams(lp2);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		imageIcon = new ImageView(mContext);
		int pad =  DensityUtils.dpToPx(mContext, 10);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(screenWidth*ratio - 2*pad),(int)(screenWidth*ratio - 2*pad));
		layoutParams.setMargins(pad, 0, 0, 0);
		imageIcon.setLayoutParams(layoutParams);
    	imageIcon.setScaleType(ScaleType.FIT_XY);
		relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		relativeLayout.setLayoutParams(layoutParams2);
		titleTv = new TextView(mContext);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int pad1 = DensityUtils.dpToPx(mContext, 10) ;
		int pad2 = DensityUtils.dpToPx(mContext, 10) ;
		// The title is pinned to the top and the description to the bottom of the same text area,
		// so they can't overlap unless the row is very short.
		titleParams.addRule(ALIGN_PARENT_TOP);
		titleParams.setMargins(pad1, pad2, 0, 0);
		titleTv.setLayoutParams(titleParams);
		titleTv.setTextColor(Color.parseColor("#000000"));
		titleTv.setTextSize(18);
		titleTv.setSingleLine();
		// The single line, the em limit and the end ellipsis together cut a long title instead of
		// wrapping it.
		titleTv.setMaxEms(10);
		titleTv.setEllipsize(TruncateAt.END);
		descTv = new TextView(mContext);
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.setMargins(DensityUtils.dpToPx(mContext, 10), 0, 0, DensityUtils.dpToPx(mContext, 15));
		descParams.addRule(ALIGN_PARENT_BOTTOM);
		descTv.setLayoutParams(descParams);
		descTv.setTextColor(Color.parseColor("#c4c4c4"));
		descTv.setTextSize(14);
		descTv.setMaxLines(1);
		descTv.setMaxEms(14);
		descTv.setSingleLine();
		descTv.setEllipsize(TruncateAt.END);
		relativeLayout.addView(titleTv);
		relativeLayout.addView(descTv);
		linearLayout.addView(imageIcon);
		linearLayout.addView(relativeLayout);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClicked(dataBean);
			}
		});
		imageClose = new ImageView(mContext) ;
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(mContext, 30), DensityUtils.dpToPx(mContext, 30));
		lp3.addRule(ALIGN_PARENT_RIGHT);
		lp3.addRule(CENTER_VERTICAL);
		lp3.setMargins(0, 0, DensityUtils.dpToPx(mContext, 5), 0);
		imageClose.setLayoutParams(lp3);
		// The close image comes from the embedded encoded image data, not from a resource.
		ApkFileUtils.setViewBackground(mContext, imageClose,"iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
		
		// Closing empties the shared image cache and drops all children, but the view keeps its
		// visibility and stays attached, so only a new setDataForView call brings the row back.
		imageClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageCacheCleaner.getInstance(mContext).clearCache();
				removeAllViews();
			}
		});
		rootLayout.addView(linearLayout);
		rootLayout.addView(imageClose);
		addView(rootLayout);
		setVisibility(View.GONE);
	}
    /**
     * Only the upper bound of position is checked, so callers must pass a position of 0 or more. A
     * null list, or a position past the end, hides the view. Example: with 3 items, position 3
     * gives 3 > 2 and the view is hidden.
     */
    public void setDataForView(List<DataBean> datas ,int position){
    	if(datas != null){
    		if(position > datas.size()-1){
    			setVisibility(View.GONE);
    		}else{
    			dataBean = datas.get(position) ;
    			float ratio = ApkUtils.parseRatio(StartSDK.getIfstreamScale()) ;
    			// This must run before the text is set, because initView replaces titleTv, descTv
    			// and imageIcon.
    			initView(ratio);
    			setVisibility(View.VISIBLE);
    			//获取图片地址
    			ImageFetcher imageFetcher = new ImageFetcher(mContext);
    			// The fetcher uses the same cache singleton that the close button clears.
    			imageFetcher.setImageCache(ImageCacheCleaner.getInstance(mContext));
    			String icon = dataBean.getImgUrl();
    			String title = dataBean.getTitle() ;
    			String desc = dataBean.getDesc() ;
    			// Null fields become empty strings, so loadImage, setText and the isEmpty check
    			// below always get a string.
    			if(icon == null){
    				icon = "" ;
    			}
    			if(title == null)
    				title = "" ;
    			if(desc == null)
    				desc = "" ;
    			String loadingBitmap = "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC";
        		imageFetcher.loadImage(icon, imageIcon,loadingBitmap);
        		titleTv.setText(title);
        		descTv.setText(desc);
        		// The show report is skipped when the icon URL is empty. Because the set is static
        		// in StartSDK, each URL is reported once across all instances; a second view that
        		// shows the same URL reports nothing.
        		if(!TextUtils.isEmpty(icon)){
        			if(!StartSDK.IShasShowImg.contains(icon)){
		       			SdkApiClient.reportEvent(mContext, dataBean, "8", "show") ;
		        		StartSDK.IShasShowImg.add(icon) ;
        			}
        		}
    			
    		}
    	}else{
			setVisibility(View.GONE);
    	}
    }
    
    /**
     * An empty click URL does nothing. If the URL is already recorded as downloading, the method
     * tries to launch the package and returns without downloading again. Otherwise the URL is
     * recorded before the download starts, so repeat taps take the launch path.
     */
    protected void downloadAPK(DataBean bean) {
		String url = bean.getClickUrl();
		if(TextUtils.isEmpty(url)) return ;
		if(StartSDK.ISdownloadingApk.contains(url)){
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(bean.getPackName()) ;
			if(intent != null){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
				mContext.startActivity(intent) ;
			}
			return ;
		}
		StartSDK.ISdownloadingApk.add(url) ;
		DownloadStarter.startDownload(mContext, bean, "8");
	}
    /**
     * Created without a Looper argument, so it binds to the thread that builds the view. It
     * carries the worker thread's result back: what 1 installs the found APK, what 2 starts a
     * download.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1:
    			final APKInfo apkInfo = (APKInfo)msg.obj;
    			if(apkInfo != null){
    				ApkUtils.installApk(mContext, apkInfo) ;
    			}
    			break;
    		case 2:
    			final DataBean dataBean = (DataBean)msg.obj ;
    			if(dataBean != null){
    				downloadAPK(dataBean);
    			}
    		}
    	}
    };
    /**
     * A null item does nothing. Download items check for an installed app first; all other items
     * open the web page.
     */
    public void onItemClicked(final DataBean item) {
		if (item != null) {
			if(item.getDownFlag()){

				// An app that is already installed is launched, and the early return also skips
				// the click report at the end.
				Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(item.getPackName()) ;
				if(intent != null){
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
					mContext.startActivity(intent) ;
					return ;
				}
				
				// The scan of APK files runs off the calling thread. Its outcome always comes back
				// as exactly one message to the handler.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// The message is obtained from the handler so that sendMessage targets it.
						Message message = handler.obtainMessage() ;
						List<APKInfo> listApk = ApkFileUtils.getApkInfos(mContext);
						// This stays true unless a local APK's package name equals the item's.
						boolean isNeedDown = true ;// 判断是否需要下载安装 
						if(listApk !=null && listApk.size()>0){
							for (int j = 0; j < listApk.size(); j++) {
								APKInfo info = listApk.get(j) ;
								if(info.getPackageName().equals(item.getPackName())){
									isNeedDown = false ;
									message.what = 1 ;
									message.obj = info ;
									break ;
								}
							}
							if(isNeedDown){
								message.what = 2 ;
								message.obj = item ;
							}
						}else{
							message.what = 2 ;
							message.obj = item ;
						}
						handler.sendMessage(message) ;
					}
				}).start();
				
			}else{
				
				// The item travels as an intent extra, which compiles only because DataBean is
				// Serializable or Parcelable.
				Intent intent = new Intent(mContext, H5WebViewClient.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
				intent.putExtra("adBean", item);
				intent.putExtra("type", "8");
				mContext.startActivity(intent);
				
			}

			// This line is reached right after the worker thread starts, before the handler acts,
			// so the click is reported even if the later install or download does nothing.
			String imgUrl = item.getImgUrl() ;
			if(!TextUtils.isEmpty(imgUrl)){
    			if(!StartSDK.ISclick.contains(imgUrl)){
    				SdkApiClient.reportEvent(mContext, item, "8", "click") ;
    				StartSDK.ISclick.add(imgUrl) ;
    			}
    		}
			
		}
	}

}
