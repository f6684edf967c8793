/*
 * A panel of four screen-size choices, each an image button inside its own container, plus a slot
 * for an external track-selection view. The buttons and containers are kept in two parallel lists
 * whose order gives indexes 0 to 3, and selectedIndex ties the two together. It starts from the
 * saved "screen_size" preference, follows focus to highlight the focused container, and on click
 * marks the checked button and reports the index to a SizeSelectedListener. show makes the panel
 * visible and posts a hide after six seconds, and navigation keys and touches post that hide
 * again.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenSetView extends FrameLayout implements View.OnClickListener, 
View.OnFocusChangeListener {
	@BindView(R.id.mSmall_radiobtn)
    ImageButton mSmall;

    @BindView(R.id.mNormal_radiobtn)
    ImageButton mNormal;

    @BindView(R.id.mLarge_radiobtn)
    ImageButton mLarge;

    @BindView(R.id.mExtraLarge_radiobtn)
    ImageButton mExtraLarge;

    @BindView(R.id.audio_setting)
    LinearLayout trackSelectionView;

    @BindView(R.id.one)
    RelativeLayout one;

    @BindView(R.id.t7wo)
    RelativeLayout two;

    @BindView(R.id.three)
    RelativeLayout three;

    @BindView(R.id.four)
    RelativeLayout four;


    private SizeSelectedListener listener;
    private DelayedTask scheduler = new DelayedTask();

    /**
     * Shared by both lists; set from the preference in initViews, then changed by focus and
     * clicks.
     */
    private int selectedIndex = -1;

    /**
     * Both lists are filled in the same order in initViews, so one index addresses a button and
     * its container.
     */
    private List<ImageButton> sizeButtons = new ArrayList<>();
    private List<RelativeLayout> sizeContainers = new ArrayList<>();


    public ScreenSetView(Context context) {
        this(context, null);
    }

    public ScreenSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    /**
     * Called for every dispatched key event, key-down and key-up alike, so a single key press
     * posts the hide twice.
     */
    private void handleKey(final KeyEvent keyEvent) {
        if (isNavigationKey(keyEvent.getKeyCode())) {
            scheduleHide();
        }
    }

    private boolean isNavigationKey(final int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            // Back is counted too, so it also posts a hide.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.screen_layout_layout, this);
        ButterKnife.bind(this);

        sizeButtons.add(mSmall);
        sizeButtons.add(mNormal);
        sizeButtons.add(mLarge);
        sizeButtons.add(mExtraLarge);

        sizeContainers.add(one);
        sizeContainers.add(two);
        sizeContainers.add(three);
        sizeContainers.add(four);

        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mExtraLarge.setOnClickListener(this);

        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        mExtraLarge.setOnFocusChangeListener(this);

        // A stored value outside 0 to 3 leaves no button checked and returns early, while
        // selectedIndex keeps that value.
        selectedIndex = Prefs.getInt("screen_size", 0);
        ImageButton button = null;
        if (selectedIndex == 0) {
            button = mSmall;
        } else if (selectedIndex == 1) {
            button = mNormal;
        } else if (selectedIndex == 2) {
            button = mLarge;
        } else if (selectedIndex == 3) {
            button = mExtraLarge;
        } else {
            return;
        }
        setChecked(button);
    }
    
    private void scheduleHide() {
        // Hides the panel 6000 ms after this call.
        scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 6000);
    }

    /**
     * Redraws the check images from selectedIndex alone, whereas setChecked works out the index
     * from a given button.
     */
    private void refreshButtons() {
        AppLog.info("check id :" + selectedIndex);
        for (int i = 0; i < sizeButtons.size(); i ++) {
            if (i == selectedIndex) {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_f);
            } else {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    /**
     * Only the container at selectedIndex gets the highlight, and only while it has focus; a focus
     * loss clears every container.
     */
    private void setBackgrounds(boolean isFocus) {
        for (int index = 0; index < sizeContainers.size(); index ++) {
            if (index == selectedIndex && isFocus) {
                sizeContainers.get(index).setBackgroundResource(R.drawable.item_chan_shape);
            } else {
                ViewCompat.setBackground(sizeContainers.get(index), null);
            }
        }
    }

    /**
     * If the given view is not one of the four buttons, all of them are unchecked and
     * selectedIndex stays as it was.
     */
    private void setChecked(ImageView selectedCheckBox) {
        for (int i = 0; i < sizeButtons.size(); i ++) {
            if (sizeButtons.get(i) == selectedCheckBox) {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_f);
                selectedIndex = i;
            } else {
                sizeButtons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        scheduleHide();
        // Focus is requested after the panel is made visible, because a view that is gone cannot
        // take focus.
        getFocus();
    }

    public void setTrackView(View view) {
        trackSelectionView.removeAllViews();
        trackSelectionView.addView(view);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKey(event);
        return super.dispatchKeyEvent(event);
    }

    public void getFocus() {
        AppLog.info("FontSize getfocus position " + selectedIndex);
        // Any index outside 0 to 3 requests no focus.
        switch (selectedIndex) {
            case 0: mSmall.setFocusable(true); mSmall.requestFocus(); break;
            case 1: mNormal.setFocusable(true);  mNormal.requestFocus();break;
            case 2: mLarge.setFocusable(true); mLarge.requestFocus(); break;
            case 3: mExtraLarge.setFocusable(true); mExtraLarge.requestFocus(); break;
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the first three is treated as the largest size, index 3; only the
        // four buttons use this listener.
        int size = 0;
        if (view == mSmall) {
            size = 0;
        } else if (view == mNormal) {
            size = 1;
        } else if (view == mLarge) {
            size = 2;
        } else {
            size = 3;
        }
        selectedIndex = size;
        refreshButtons();
        if (listener != null) {
            listener.onSizeChanged(size);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        AppLog.info("FontSetView onFocusChange " + b);
        // Both gaining and losing focus make this button's index current, so after a focus loss
        // selectedIndex still names the button that was just left.
        if (view == mSmall) {
            selectedIndex = 0;
        } else if (view == mNormal) {
            selectedIndex = 1;
        } else if (view == mLarge) {
            selectedIndex = 2;
        } else {
            selectedIndex = 3;
        }
        setBackgrounds(b);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch reaching the panel posts a fresh hide, and normal interception then runs.
        scheduleHide();
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnItemClick(SizeSelectedListener listener) {
        this.listener = listener;
    }

    public interface SizeSelectedListener {
        void onSizeChanged(int selectedIndex);
    }
    
}
