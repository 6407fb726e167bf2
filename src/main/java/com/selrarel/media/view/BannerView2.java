/*
 * Shows a swiping image banner with a row of dot indicators that advances on its own every 3000
 * ms. setData builds one dot per DataBean, installs a BannerAdapter and starts the timer; the
 * adapter creates or reuses ImageViews, loads each URL through ImageFetcher and passes clicks to
 * the BannerListener. The auto-scroll task, the touch listener and the page-change listener share
 * currentPosition and one Handler: touching stops the timer, lifting the finger or the pager
 * settling restarts it, and each selected page repaints the dots. setData must run before any page
 * is selected, because onPageSelected uses the listener and dots it sets.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.ApkFileUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView2 extends LinearLayout implements View.OnClickListener {
    private CycleViewPager viewPager = null;
    private ImageView currentIndicator = null;
    private ImageView[] indicators = null;
    /**
     * Pager position counted from 1. The auto-scroll task cycles it through 1..indicators.length,
     * and onPageSelected maps it to the dot index position - 1.
     */
    private int currentPosition = 1;//轮播条图片显示的位置
    private Context context;
    private float density;

    private RelativeLayout container;
    private LinearLayout indicatorLayout;
    private BannerAdapter adapter;
    private BannerListener listener;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the banner has to
     * be built on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Advances one page with animation and wraps after the last dot's position. With 3 dots the
     * sequence is 1, 2, 3, 1. The task does not repost itself; the next run is scheduled when the
     * pager reports SCROLL_STATE_IDLE.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            // Skips the step until setData has created the dots.
            if (indicators != null) {
                currentPosition++;
                if (currentPosition == indicators.length + 1) {
                    currentPosition = 1;
                }
                viewPager.setCurrentItem(currentPosition, true);
            }
        }
    };

    /**
     * 顶部广告条构造函数
     */
    public BannerView2(Context context, boolean indicatorAtTop, boolean bannerVisible) {
        // indicatorAtTop only has an effect when bannerVisible is true.
        super(context);
        this.context = context;
        initView(indicatorAtTop, bannerVisible);
    }

    /**
     * 顶部广告条布局初始化
     */
    private void initView(boolean indicatorAtTop, boolean bannerVisible) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;

        container = new RelativeLayout(context);
        viewPager = new CycleViewPager(context);
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        viewPager.setLayoutParams(viewPagerParams);
        // The page listener keeps currentPosition and the dots in step with the visible page, and
        // it restarts the timer.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // 触摸时暂停自动轮播，抬起后恢复
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called on every touch event, so scrolling parents such as lists cannot take over
                // a horizontal swipe partway through.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // DOWN, MOVE and CANCEL all reach the default branch and stop the timer. Only UP
                // restarts it here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startAutoScroll();
                        break;
                    default:
                        stopAutoScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }

        });

        indicatorLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dots are always centred horizontally. A top or bottom rule is added only when they
        // are visible; otherwise they are GONE and take no space.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (bannerVisible) {
            if (indicatorAtTop) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            indicatorLayout.setVisibility(VISIBLE);
        } else {
            indicatorLayout.setVisibility(GONE);
        }
        indicatorLayout.setLayoutParams(layoutParams);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        // The pager is added first, so the later dot row is drawn over it inside the
        // RelativeLayout.
        container.addView(viewPager);
        container.addView(indicatorLayout);
        // The container fills the width, takes its height from its content, and is centred in its
        // parent.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        container.setLayoutParams(containerParams);
        addView(container);
    }

    /**
     * 顶部广告条数据设置
     */
    public void setData(List<DataBean> beanList, BannerListener l) {
        listener = l;
        int len = beanList.size();
        // Clears the dots from any earlier call, so calling setData again replaces the row instead
        // of adding to it.
        indicatorLayout.removeAllViews();
        // An empty list gives a non-null, zero-length array, so the auto-scroll task no longer
        // skips its step.
        indicators = new ImageView[len];
        for (int i = 0; i < indicators.length; i++) {
            // 有多少个图片就对应建立多少个点
            currentIndicator = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not density-scaled values.
            params.setMargins(5, 3, 5, 3);
            currentIndicator.setLayoutParams(params);
            indicators[i] = currentIndicator;
            // Only the first dot gets the first embedded image string, the same one onPageSelected
            // gives the selected dot. Every other dot gets the second string.
            if (i == 0) {
                ApkFileUtils.setImageViewBitmap(context, indicators[i],
                        "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
            } else {
                ApkFileUtils.setImageViewBitmap(context, indicators[i],
                        "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
            }

            indicatorLayout.addView(indicators[i]);
        }

        // A new adapter is built on each call from the caller's list. That list is not copied, so
        // later changes to it are seen by the adapter.
        adapter = new BannerAdapter(context, beanList, listener);
        viewPager.setAdapter(adapter);
        // The first automatic advance comes 3000 ms after the data is set.
        startAutoScroll();
    }

    /**
     * 顶部广告条图片滚动监听
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Auto-scroll restarts after every settle, whether the scroll came from a swipe or from
            // the timer.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // startAutoScroll cancels any pending run first, so repeated idle events still
                // leave only one advance queued.
                startAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Syncing with the pager lets the timer continue from a page the user swiped to, not
            // from where it last stopped.
            currentPosition = position;
            // Converts the pager position to a dot index. For example, position 3 highlights dot 2
            // and reports 2 to the listener.
            int i = position - 1;
            listener.onPageSelected2(i);
            ApkFileUtils.setImageViewBitmap(context, indicators[i],
                    "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
            // Every other dot is reset, whichever dot was highlighted before.
            for (int j = 0; j < indicators.length; j++) {
                if (i != j) {
                    ApkFileUtils.setImageViewBitmap(context, indicators[j],
                            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
                }
            }
        }
    }

    /**
     * 顶部广告条Adapter
     */
    private class BannerAdapter extends PagerAdapter {
        private Context context;
        private List<DataBean> data = new ArrayList<DataBean>();
        private BannerListener listener;
        /**
         * Holds ImageViews taken off the pager in destroyItem so that instantiateItem can reuse
         * them.
         */
        private ArrayList<ImageView> mRecycledViews;

        public BannerAdapter(Context context, List<DataBean> beanList, BannerListener listener) {
            this.context = context;
            this.data = beanList;
            this.listener = listener;
            mRecycledViews = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            // The count is exactly the list size; the adapter adds no extra pages.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own ImageFetcher. All of them use the image cache returned by
            // ImageCacheCleaner.getInstance.
            ImageFetcher imageFetcher = new ImageFetcher(context);
            imageFetcher.setImageCache(ImageCacheCleaner.getInstance(context));
            String imageUrl = data.get(position).getImgUrl();
            ImageView view = null;

            // 优先复用已回收的视图
            if (mRecycledViews.isEmpty()) {
                view = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Pooled views are handed out oldest first.
                view = mRecycledViews.remove(0);
            }

            // The click listener is replaced on every bind, so a reused view reports its new
            // position. data.get(position) is evaluated when the click happens, not when the page
            // is bound.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(data.get(position), position, v);
                }
            });
            view.setTag(imageUrl);
            // The view is attached before its image load starts.
            container.addView(view);
            imageFetcher.loadImage(imageUrl, view, "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The view goes back to the pool for the next instantiateItem instead of being
            // dropped.
            mRecycledViews.add(view);

        }
    }

    /**
     * 事件点击指定数据
     */
    public static interface BannerListener {
        /**
         * Receives the clicked item's bean, its adapter position and the tapped view.
         */
        public void onItemClick(DataBean bean, int position, View view);

        /**
         * Receives the zero-based dot index, which is the pager position minus one.
         */
        public void onPageSelected2(int position);
    }

    /**
     * Cancelling first keeps at most one pending advance, however often this is called from touch,
     * idle, attach or setData.
     */
    private void startAutoScroll() {
        stopAutoScroll();
        handler.postDelayed(autoScrollTask, 3000);
    }

    private void stopAutoScroll() {
        // Removes every pending post of the task from this Handler.
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer when the banner is shown again after being detached.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer before detaching so no advance runs on a banner that is off screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

}
