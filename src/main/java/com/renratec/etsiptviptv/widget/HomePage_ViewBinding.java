package com.renratec.etsiptviptv.widget;

import android.view.View;

import butterknife.Unbinder;

import com.renratec.protvbox.R;

/**
 * Fills the six card fields of HomePage from the given source view using the matching layout ids.
 */
public class HomePage_ViewBinding implements Unbinder {


    private HomePage target;


    public HomePage_ViewBinding(HomePage target, View source) {
        this.target = target;
        // Each lookup is tied to one id; renaming a field or id means changing both this line and
        // the matching annotation.
        target.liveView = butterknife.a.b_2.a(source, R.id.live_item, "field 'liveView'", CardItemView.class);
        target.vodSeries = butterknife.a.b_2.a(source, R.id.vod_series_item, "field 'vodSeries'", CardItemView.class);
        target.vodFilms = butterknife.a.b_2.a(source, R.id.vod_film_item, "field 'vodFilms'", CardItemView.class);
        target.regularView = butterknife.a.b_2.a(source, R.id.regular_item, "field 'regularView'", CardItemView.class);
        target.favoriteView = butterknife.a.b_2.a(source, R.id.favorite_item, "field 'favoriteView'", CardItemView.class);
        target.settingView = butterknife.a.b_2.a(source, R.id.setting_item, "field 'settingView'", CardItemView.class);

    }

    /**
     * Leaves the card fields in place, so the target keeps its references after unbinding.
     */
    @Override
    public void unbind() {

    }
}
