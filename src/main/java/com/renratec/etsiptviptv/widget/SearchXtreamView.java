/*
 * A search box that inflates its layout into itself, binds the edit field and its surrounding
 * layout, and forwards each non-empty text change to a registered listener. Focus changes on the
 * edit field swap the surrounding layout's background between two drawables. Every constructor
 * ends in initView, so the bound fields exist before any public method runs.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class SearchXtreamView extends FrameLayout {
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.sear_layout)
    FlexLayout searchLayout;

    public SearchXtreamView(Context context) {
        this(context, null);
    }

    public SearchXtreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchXtreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout_xtream, this);
        // Binding must follow inflation, as the views are looked up among the inflated children.
        ButterKnife.bind(this);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Clearing the field to empty sends no callback, and with no listener set the
                // input is dropped. The listener is read at each change, so it may be set after
                // construction.
                if (!TextUtils.isEmpty(content)) {
                    if (listener != null) {
                        listener.onSearchInput(content);
                    }
                }
            }
        });
        editSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == editSearch && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select_nomal);
                } else if (v == editSearch && !hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                }
            }
        });
    }

    public EditText getSearchLayout() {
        return editSearch;
    }

    /**
     * Setting text this way goes through the same watcher, so non-empty content also reaches the
     * listener.
     */
    public void setContent(String content) {
        editSearch.setText(content);
    }

    private OnSearchInputListener listener;

    public interface OnSearchInputListener {
        void onSearchInput(String content);
    }

    public void setOnSearchInput(OnSearchInputListener listener) {
        this.listener = listener;
    }
}
