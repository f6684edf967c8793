/*
 * Fills the six card fields of a HomePage by looking up their ids in a view hierarchy; the
 * ButterKnife.bind call in HomePage relies on it.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;

import butterknife.Unbinder;

import com.renratec.protvbox.R;

public class HomePage_ViewBinding implements Unbinder {


    private HomePage target;


    /**
     * Each lookup searches source for the id and casts the result to CardItemView.
     * findRequiredViewAsType throws if the view is missing or of another type, and names the field
     * in its message.
     */
    public HomePage_ViewBinding(HomePage target, View source) {
        this.target = target;
        target.liveView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.live_item, "field 'liveView'", CardItemView.class);
        target.vodSeries = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vod_series_item, "field 'vodSeries'", CardItemView.class);
        target.vodFilms = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vod_film_item, "field 'vodFilms'", CardItemView.class);
        target.regularView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.regular_item, "field 'regularView'", CardItemView.class);
        target.favoriteView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorite_item, "field 'favoriteView'", CardItemView.class);
        target.settingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_item, "field 'settingView'", CardItemView.class);

    }

    @Override
    public void unbind() {

    }
}
