/*
 * A framed text view inside a scroll view. Non-empty text is shown, the vertical scroll is reset
 * to the top and a delayed handler message is queued. Empty or null text clears the content and
 * cancels that message.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.renratec.protvbox.R;

public class ScrollTextView extends FrameLayout {

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    public void setText(String text){
        if (!TextUtils.isEmpty(text)){
            tvContent.setText(text);
            // Removing the pending message first keeps at most one of them queued after repeated
            // calls.
            handler.removeMessages(0);
            scrollY=0;
            mScrollView.scrollTo((int) scrollX, (int) scrollY);
            handler.sendEmptyMessageDelayed(0, 3000);
        }else {
            handler.removeMessages(0);
            tvContent.setText("");
        }
    }

    public void setTextColor(int color) {
        tvContent.setTextColor(color);
    }

    private Handler handler = new Handler();
    float scrollY,scrollX;
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
