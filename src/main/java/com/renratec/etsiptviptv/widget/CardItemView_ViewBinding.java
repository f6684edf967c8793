/*
 * Looks up CardItemView's card layout, icon and name views in the source view by id, each required
 * and of its expected type, and stores them in the target's fields. unbind nulls all three and
 * throws if the bindings were already cleared.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class CardItemView_ViewBinding implements Unbinder {
    private CardItemView target;

    public CardItemView_ViewBinding(CardItemView target, View source) {
        this.target = target;

        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
        target.cardIcon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'cardIcon'", ImageView.class);
        target.cardNick = Utils.findRequiredViewAsType(source, R.id.card_nick, "field 'cardNick'", TextView.class);
    }

    @Override
    public void unbind() {
        CardItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so a second unbind meets null and throws instead of
        // clearing the fields again.
        this.target = null;

        target.cardLayout = null;
        target.cardIcon = null;
        target.cardNick = null;
    }
}
