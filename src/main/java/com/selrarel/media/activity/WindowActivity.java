/*
 * Shows an in-window or out-window ad view for the intent's "dataList" beans, chosen by the
 * "showType" extra and given an alpha derived from the "alpha" extra. Each view's dismiss override
 * stops its animation, clears the image cache and finishes the activity.
 */
package com.selrarel.media.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.imageloader.ImageCacheCleaner;
import com.selrarel.media.view.BaseWindowView;
import com.selrarel.media.view.InWindow;
import com.selrarel.media.view.OutWindow;

import java.util.List;

/**
 * 原生混插窗体
 *
 */
public class WindowActivity extends Activity {

    private List<DataBean> dataList;

    private String scale;
    private Intent intent;
    int alpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在这里获取从调用方传递的参数
        intent = getIntent();
        // Without an intent or a non-empty dataList, the activity stays open with no content view.
        if (null == intent) {
            return;
        }
        dataList = (List<DataBean>) intent.getSerializableExtra("dataList");
        if (null == dataList || dataList.size() <= 0) {
            return;
        }
        // 获取窗体展示类型
        String type = intent.getStringExtra("showType");
        BaseWindowView windowView = null;
        String alphaText = intent.getStringExtra("alpha");   // 广告透明度
		// The extra is read as a transparency fraction and converted to a 0–255 alpha: "0.2" gives
		// (1 − 0.2) × 255 = 204. Null, empty, "0", unparsable text, or a value above 1 (which
		// makes alpha negative) all fall back to 200.
		if (alphaText != null && !alphaText.equals("") && !alphaText.equals("0")) {
			try {
                alpha = (int) ((1 - Double.parseDouble(alphaText)) * 255);
                if (alpha < 0) {
                    alpha = 200;
                }
            } catch (Exception e) {
                //计算出错
                alpha = 200;
            }
        } else {
        	alpha = 200;
        }



        // Type "0" uses the in-window scale and "1" the out-window scale. Any other type leaves
        // windowView null, so nothing is shown.
        if ("0".equals(type)) {
            scale =StartSDK.getInScale();


            windowView = new InWindow(this.getApplicationContext(),alpha) {
                @Override
                protected void dismiss() {
                    animation.cancel();
                    ImageCacheCleaner.getInstance(context).clearCache();
                    WindowActivity.this.finish();
                }
            };
        } else if ("1".equals(type)) {
            scale =StartSDK.getOutScale();

            windowView = new OutWindow(this.getApplicationContext(),alpha) {
                @Override
                protected void dismiss() {
                    animation.cancel();
                    ImageCacheCleaner.getInstance(context).clearCache();
                    WindowActivity.this.finish();
                }
            };
        }

        // show receives the data and scale before the view becomes the content view.
        if (null != windowView) {
            windowView.show(dataList, scale); // 调用View的初始化运行方法
            setContentView(windowView); // 显示View
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are swallowed, so the window closes only through its own dismiss. Other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
