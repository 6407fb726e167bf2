/*
 * A window overlay that paints a black backdrop at a configurable alpha and fades in its close
 * button over 10 seconds once shown. Its view and layout params come from static fields in
 * SharedWindowViews. dismiss cancels the animation, removes the parent IndicatorView from the
 * WindowManager and clears the shared view.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.selrarel.media.control.SharedWindowViews;

/**
 * 外弹窗口
 *
 */
public class OutWindow extends BaseWindowView {


    /**
     * 黑色背景蒙层的透明度
     */
    private int alpha=200;

    /**
     * alpha is applied to the background drawable on a 0–255 scale; 200 means about 78% opaque,
     * and it is the value when the other constructors are used.
     */
    public OutWindow(Context context, int alpha) {
        this(context, null);
        this.alpha = alpha;
    }

    public OutWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void prepareAnimation() {
        // The animation is assigned before super.prepareAnimation() runs, and onShown later uses
        // it.
        animation=new AlphaAnimation(0,1f);
        animation.setDuration(10000);
        super.prepareAnimation();

    }

    @Override
    protected void onPostLayout() {
        setBackgroundColor(Color.BLACK);
        getBackground().setAlpha(alpha);
        super.onPostLayout();
    }

    @Override
    protected String getComeFrom() {
        return "1";
    }

    @Override
    protected void dismiss() {
        // The cast requires the parent to be an IndicatorView, and that parent is the view removed
        // from the window.
        animation.cancel();//先取消动画
        IndicatorView indicatorView=(IndicatorView) getParent();//再移除窗体
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.removeView(indicatorView);

        // After this, getWindowView returns null until the shared view is set again.
        SharedWindowViews.popupView=null;
    }



    @Override
    protected WindowManager.LayoutParams getViewParams() {
        return SharedWindowViews.popupParams;
    }

    @Override
    protected ViewGroup getWindowView() {
        return SharedWindowViews.popupView;
    }

    @Override
    protected void onShown() {
        closeButton.setAnimation(animation);
        animation.startNow();
        super.onShown();
    }

}
