/*
 * A fixed-height menu row that shows an icon and a label from a MenuEntry and restyles itself
 * according to a numeric state. setData copies the entry's icon array and title, and setState
 * stores the state. Both then redraw through updateViews, which uses the state as an index into
 * the icon array and also to pick the row and bottom-divider backgrounds.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

public class MenuItem extends FrameLayout {
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.div_bottom)
    View divView;

    /**
     * Serves both as the index into iconResIds and as the style selector, so every state used must
     * be smaller than the icon array's length; 0 is the default style.
     */
    public int state = 0;
    int[] iconResIds;
    String label;

    public MenuItem(Context context) {
        super(context);
        initViews();
    }

    private void updateViews() {
        // Nothing is drawn until setData has supplied icons, so calling setState before setData
        // only stores the state.
        if (iconResIds != null) {
            tvMenu.setText(label);
            ivMenu.setImageResource(iconResIds[state]);
            // State 1 clears the row background, and state 2 uses the shaped background with a
            // different divider colour. Any other value, 0 included, also resets the text colour.
            if (state == 1) {
                ViewCompat.setBackground(this, null);
                divView.setBackgroundResource(R.color.search_hint);
            } else if (state == 2) {
                setBackgroundResource(R.drawable.item_chan_shape);
                divView.setBackgroundResource(R.color.login_button);
            } else {
                tvMenu.setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                ViewCompat.setBackground(this, null);
                divView.setBackgroundResource(R.color.search_hint);
            }
        }
    }

    public void initViews() {
        // AbsListView layout params are the type list views expect on their rows, so this view can
        // be returned directly as a list row.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._66dp)));
        LayoutInflater.from(getContext()).inflate(R.layout.item_menu, this);
        // Binding has to follow inflation, because the bound views are looked up among the
        // children that were just inflated.
        ButterKnife.bind(this);
    }

    public void setData(MenuEntry menu) {
        iconResIds = menu.ids;
        label = menu.title;
        updateViews();
    }

    public void setState(int state) {
        this.state = state;
        updateViews();

        if (state != 0) {
            AppLog.debug("item %s state %d", label, state);
        }
    }
}
