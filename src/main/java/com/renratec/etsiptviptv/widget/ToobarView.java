/*
 * Holds three StrokeTextView items, liveItem, vodFilm and vodSeries, and steers D-pad LEFT and
 * RIGHT between them, reversing the direction when the layout is right-to-left. setSelect records
 * a chosen index and restyles that item's outline; setFocus moves focus to an item by the same 0
 * to 2 index. ToobarView_ViewBinding fills the item fields.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.protvbox.R;

public class ToobarView extends FrameLayout {

    /**
     * Index of the selected item: 0 liveItem, 1 vodFilm, 2 vodSeries. setSelect stores it even
     * when it is outside that range.
     */
    private int position;

    @BindView(R.id.live_item)
    StrokeTextView liveItem;



    @BindView(R.id.vod_film)
    StrokeTextView vodFilm;

    @BindView(R.id.vod_series)
    StrokeTextView vodSeries;

    private ToolbarListener listener;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setFocusable comes before requestFocus because requestFocus fails on a view that is not
     * focusable.
     */
    private void focusItem(StrokeTextView strokeTextView) {
        strokeTextView.setFocusable(true);
        strokeTextView.requestFocus();
    }

    public void styleLiveItem() {
        styleItem(liveItem);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void styleItem(StrokeTextView item_button) {
        // A zero-radius shadow removes any text shadow; the overlay then gets the item_chan_bound
        // colour through setUnStroke.
        item_button.setShadowLayer(0,0,0, getContext().getResources().getColor(R.color.tranlate));
        item_button.setUnStroke(getContext().getResources().getColor(R.color.item_chan_bound));
    }

    /**
     * Indexes other than 0, 1 or 2 leave focus where it is.
     */
    public void setFocus(int position) {
        switch (position) {
            case 0:
                focusItem(liveItem);
                break;
            case 1:
                focusItem(vodFilm);
                break;
            case 2:
                focusItem(vodSeries);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                AppLog.info("toolbar KEYCODE_DPAD_LEFT");
                // In right-to-left layouts LEFT walks vodSeries→vodFilm→liveItem and lets the key
                // out at liveItem. In left-to-right layouts it walks liveItem→vodFilm→vodSeries
                // and swallows the key at vodSeries.
                if (LayoutUtils.isRtl(getContext())) {
                    if (liveItem.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (vodFilm.isFocused()) {
                        focusItem(liveItem);
                        return true;
                    } else if (vodSeries.isFocused()) {
                        focusItem(vodFilm);
                        return true;
                    }
                } else {
                    if (liveItem.isFocused()) {
                        focusItem(vodFilm);
                        return true;
                    } else if (vodFilm.isFocused()) {
                        focusItem(vodSeries);
                        return true;
                    }
                }
                // Reached when no item branch applied, such as vodSeries in left-to-right or focus
                // outside the three items; the key is consumed so focus does not leave the row.
                return true;

            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                AppLog.info("toolbar KEYCODE_DPAD_RIGHT");
                // RIGHT mirrors LEFT. In right-to-left layouts it walks liveItem→vodFilm→vodSeries
                // and releases the key at vodSeries; in left-to-right layouts it walks
                // vodSeries→vodFilm→liveItem and releases it at liveItem.
                if (LayoutUtils.isRtl(getContext())) {
                    if (vodSeries.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (vodFilm.isFocused()) {
                        focusItem(vodSeries);
                        return true;
                    } else if (liveItem.isFocused()) {
                        focusItem(vodFilm);
                        return true;
                    }
                } else {
                    if (liveItem.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (vodFilm.isFocused()) {
                        focusItem(liveItem);
                        return true;
                    } else if (vodSeries.isFocused()) {
                        focusItem(vodFilm);
                        return true;
                    }
                }
                return true;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 接口回调
     */

    public interface ToolbarListener {

    }

    /**
     * Restyles only the newly chosen item; a previously selected item keeps its outline style.
     */
    public void setSelect(int position) {
        this.position = position;
        switch (position) {
            case 0:
                styleItem(liveItem);
                break;
            case 1:
                styleItem(vodFilm);
                break;
            case 2:
                styleItem(vodSeries);
                break;
        }
    }

    // 设置回调接口
    public void setOnToolbarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * The only constructor takes an AttributeSet, as supplied when the view is inflated from XML.
     */
    public ToobarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
