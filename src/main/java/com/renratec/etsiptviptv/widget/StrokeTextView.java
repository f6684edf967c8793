/*
 * Draws text twice: the view paints its own text, then a private TextView built from the same
 * constructor arguments paints on top of it in onDraw. onMeasure, onLayout and setLayoutParams
 * copy text, measure specs, bounds and layout parameters to that overlay so both glyph runs line
 * up. setUnStroke restyles only the overlay, giving it an outline paint, its own colour and the
 * view's gravity over the normal fill.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends AppCompatTextView {

    /**
     * Overlay drawn after the view's own text; every constructor creates it, so it is never null
     * once construction ends.
     */
    private TextView textView = null;

    /**
     * 构造函数1
     * @param context
     */
    public StrokeTextView(Context context) {
        super(context);
        textView = new TextView(context);
    }

    /**
     * 构造函数2
     * @param context
     * @param attrs
     */
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context, attrs);
    }

    /**
     * 构造函数3
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context, attrs, defStyleAttr);
    }

    /**
     * 在系统调用控件的draw方法之后，重新绘制TextView，覆盖在原绘制的文字上面。
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Own text first, overlay second, so the overlay's outline lands over the fill rather than
        // under it.
        super.onDraw(canvas);
        // 进行描边
        textView.draw(canvas);
    }

    /**
     * 同步布局位置
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textView.layout(left, top, right, bottom);
    }

    /**
     * 同步文字并测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 给下面的TextView进行设置相同的字，为描边做准备
        CharSequence overlayText = textView.getText();
        // Copies only when the text differs, so a repeat measure with unchanged text neither
        // resets the overlay nor schedules another redraw.
        if (overlayText == null || !overlayText.equals(this.getText())) {
            textView.setText(this.getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textView.measure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 同步布局参数
     * @param params
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }

    public void setUnStroke(int color) {
        TextPaint paint = textView.getPaint();
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.STROKE);
        textView.setTextColor(color);
        textView.setGravity(getGravity());
        postInvalidate();
    }

}
