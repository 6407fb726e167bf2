package com.selrarel.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.control.SharedWindowViews;
import com.selrarel.media.view.BaseWindowView;
import com.selrarel.media.view.InWindow;
import com.selrarel.media.view.IndicatorView;
import com.selrarel.media.view.OutWindow;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowTest extends AdTestBase {

    /**
     * These are the views the window manager holds, read through Robolectric's shadow. A closed
     * window must leave this list.
     */
    private List<View> views() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Type "0" is held in floatView and any other type in popupView. Each is null once closed.
     */
    private IndicatorView shown(String type) {
        return "0".equals(type) ? SharedWindowViews.floatView : SharedWindowViews.popupView;
    }

    @Test
    public void floatingWindowShowsInTheWindowManagerUntilItsCloseRemovesIt() throws Exception {
        ArrayList<DataBean> ads = ads("red.png", "green.png");
        // Each pass ends with its window closed, so the list is empty after the loop.
        for (String type : new String[] {"0", "1"}) {
            StartSDK.showFloatWindow(app, ads, type, 150);
            // Idling lays the window out, and runs the close button's 10 s fade-in with the clock.
            shadowOf(Looper.getMainLooper()).idle();
            IndicatorView indicator = shown(type);
            assertTrue(views().contains(indicator));
            BaseWindowView window = (BaseWindowView) indicator.getChildAt(0);
            assertEquals("0".equals(type) ? InWindow.class : OutWindow.class, window.getClass());
            // The alpha is passed as an int here and reaches the backdrop unchanged.
            assertEquals(150, window.getBackground().getAlpha());
            assertTrue(window.getWidth() > 0);
            assertEquals(indicator.getWidth(), window.getWidth());
            assertTrue(reports(1).contains(report(type, "show", ads.get(0))));

            // View id 11 is the window's close control.
            window.findViewById(11).performClick();
            assertFalse(views().contains(indicator));
            assertNull(shown(type));

            StartSDK.showFloatWindow(app, ads, type, 150);
            assertNotSame(indicator, shown(type));
            assertTrue(views().contains(shown(type)));
            shown(type).getChildAt(0).findViewById(11).performClick();
        }
        assertTrue(views().isEmpty());
    }
}
