/*
 * A LinearLayout subclass that adds only a context constructor.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout {

    public IndicatorView(Context context) {
        super(context);
    }
}
