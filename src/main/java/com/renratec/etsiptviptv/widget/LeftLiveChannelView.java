/*
 * Left-hand panel that combines a search EditText with a PackageView and forwards user actions to
 * one OnLeftViewListener. Clicking or focusing the search field sets the package view's position
 * to -1, and typed text is forwarded after every edit. Package position changes are reported as
 * package selections and item clicks as category selections. dispatchKeyEvent moves focus with the
 * D-pad: up from position 0 enters search, and down from search clears the text and returns to
 * position 0.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.util.KeyboardUtils;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

import java.util.List;

public class LeftLiveChannelView extends FrameLayout {

    @BindView(R.id.pkg_view)
    PackageView pkgView;
    @BindView(R.id.search_ed)
    EditText searchET;
    @BindView(R.id.search_layout)
    FlexLayout searchLayout;

    /**
     * Optional; every callback checks it for null, so events that arrive before
     * setLeftViewListener are dropped.
     */
    private OnLeftViewListener listener;

    public LeftLiveChannelView(Context context) {
        this(context, null);
    }

    public LeftLiveChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftLiveChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.left_channel_layout, this);
        ButterKnife.bind(this);

        setupListeners();
    }

    private void setupListeners() {
        // A click notifies the listener before focus moves, then drops the package view's focus,
        // moves focus into search and opens the soft keyboard.
        searchET.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLog.info("searchEt: onClick");
                        if (listener != null) {
                            listener.onSearchRequested();
                        }

                        pkgView.clearFocus();
                        getSearchFocus();
                        KeyboardUtils.showKeyboard(v);
                    }
                });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Sends the whole current text after every change, including programmatic ones such as
            // the setText("") in dispatchKeyEvent, so the listener also receives an empty string.
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        // Highlights the search layout only while the field holds focus and removes the background
        // when focus leaves.
        searchET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == searchET && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_view_shape);
                } else if (v == searchET && !hasFocus) {
                    ViewCompat.setBackground(searchLayout, null);
                }
            }
        });

        // PackageView position changes map to onPackageSelected and item clicks to
        // onCategorySelected; long clicks are ignored.
        pkgView.setOnAction(
                new PackageView.PackageActionListener() {
                    @Override
                    public void onPositionChanged(int pos) {
                        if (listener != null) {
                            listener.onPackageSelected(pos);
                        }
                    }

                    @Override
                    public void onItemLongClicked(int pos) {
                    }

                    @Override
                    public void onItemClicked(int pos) {
                        if (listener != null) {
                            listener.onCategorySelected(pos);
                        }
                    }
                });
    }

    /**
     * Like getSearchFocus, but it also sends the field's current text to the listener again when
     * that text is non-empty; an empty query sends nothing.
     */
    public void focusSearchWithQuery() {
        searchET.setFocusable(true);
        searchET.requestFocus();
        pkgView.setPosition(-1);

        String query = searchET.getText().toString();
        if (listener != null) {
            if (!TextUtils.isEmpty(query)) {
                listener.onSearchTextChanged(query);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up while the package view is at position 0 moves into search. getSearchFocus sets
            // the position to -1, so this branch does not fire again until the list is back at 0.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    && pkgView.getPosition() == 0) {
                getSearchFocus();

                if (listener != null) {
                    listener.onSearchRequested();
                }

                return true;
            }

            // Clearing the text first fires afterTextChanged with an empty string; only then is
            // the list put at position 0 and focused.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    && searchET.isFocused()) {
                searchET.setText("");
                pkgView.setPosition(0);
                pkgView.getFocus();

                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public List<Cat> getCats() {
        return pkgView.getCats();
    }

    public List<com.renratec.etsiptviptv.DB.Package> getPackages() {
        return pkgView.getPackages();
    }

    /**
     * Does not notify the listener; the click handler and the up-key branch do that themselves
     * after calling it.
     */
    public void getSearchFocus() {
        searchET.setFocusable(true);
        searchET.requestFocus();

        pkgView.setPosition(-1);
    }

    /**
     * Both data setters pass their lists straight to PackageView, and getCats and getPackages read
     * from it.
     */
    public void setCatData(List<Cat> channelGroupList) {
        pkgView.setCatData(channelGroupList);
    }

    public void setData(List<com.renratec.etsiptviptv.DB.Package> packageList) {
        pkgView.setPackage(packageList);
    }

    public void setLeftViewListener(OnLeftViewListener aListener) {
        listener = aListener;
    }

    public interface OnLeftViewListener {
        void onSearchRequested();

        void onSearchTextChanged(String text);

        void onCategorySelected(int pos);

        void onPackageSelected(int pos);
    }
}
