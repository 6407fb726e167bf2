package com.selrarel.media.control;

import android.view.WindowManager;

import com.selrarel.media.view.IndicatorView;

/**
 * The floating windows that are in the WindowManager now: floatView holds an InWindow, popupView
 * an OutWindow. A window's dismiss removes its view and sets the reference back to null.
 */
public class SharedWindowViews {
    /**
     * Being static, these keep the view and its Context reachable until they are set back to null.
     */
    public static IndicatorView floatView;
    public static WindowManager.LayoutParams floatParams;
    public static IndicatorView popupView;
    public static WindowManager.LayoutParams popupParams;
}
