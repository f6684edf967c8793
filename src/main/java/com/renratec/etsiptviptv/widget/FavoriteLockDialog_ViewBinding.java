/*
 * Butter Knife binder for FavoriteLockDialog. It finds the two text views by id, stores them in
 * the dialog's fields and routes their clicks to onFavorite and onLock. It keeps its own
 * references to the views so unbind can detach the listeners after clearing the dialog's fields.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class FavoriteLockDialog_ViewBinding implements Unbinder {
    private FavoriteLockDialog target;
    private View favoritesView;
    private View lockView;

    public FavoriteLockDialog_ViewBinding(final FavoriteLockDialog target, View source) {
        this.target = target;

        // The view is looked up once untyped and then cast, so the same object serves as the field
        // and as the click source.
        View favoriteTarget = Utils.findRequiredView(source, R.id.tv_favorites, "field 'tvFavorites' and method 'onFavorite'");
        target.tvFavorites = Utils.castView(favoriteTarget, R.id.tv_favorites, "field 'tvFavorites'", TextView.class);
        this.favoritesView = favoriteTarget;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap calls onFavorite once.
        favoriteTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavorite();
            }
        });

        View lockTarget = Utils.findRequiredView(source, R.id.tv_lock, "field 'tvLock' and method 'onLock'");
        target.tvLock = Utils.castView(lockTarget, R.id.tv_lock, "field 'tvLock'", TextView.class);
        this.lockView = lockTarget;
        lockTarget.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick (View p0){
            target.onLock();
        }
    });
    }

    public void unbind () {
        FavoriteLockDialog target = this.target;
        assert target != null : "Bindings already cleared.";
        this.target = null;
        target.tvFavorites = null;
        target.tvLock = null;
        this.favoritesView.setOnClickListener(null);
        this.favoritesView = null;
        this.lockView.setOnClickListener(null);
        this.lockView = null;
    }
}
