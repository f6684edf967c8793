/*
 * Two-option dialog for a channel's favorite and lock flags. The constructor stores both flags;
 * for each true flag it marks the text view selected and switches its label to the remove or
 * unlock wording. Tapping either option reports the flipped flag to the listener, then cancels the
 * dialog.
 */
package com.renratec.etsiptviptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.protvbox.R;

public class FavoriteLockDialog extends Dialog {

    @BindView(R.id.tv_favorites)
    TextView tvFavorites;
    @BindView(R.id.tv_lock)
    TextView tvLock;

    private boolean favorite;
    private boolean locked;
    private FavoriteLockListener listener;

    public FavoriteLockDialog(Context context, boolean favorite, boolean locked) {
        super(context, R.style.DialogTheme);
        setup(favorite, locked);
    }

    /**
     * False flags leave the label and selection as the layout defines them.
     */
    private void setup(boolean favorite, boolean locked) {
        this.favorite = favorite;
        this.locked = locked;
        setContentView(R.layout.favorite_lock_dialog_layout);
        ButterKnife.bind(this);

        if (favorite) {
            tvFavorites.setSelected(true);
            tvFavorites.setText(R.string.remove_from_favorites);
        }
        if (locked) {
            tvLock.setSelected(true);
            tvLock.setText(R.string.unlock_channel);
        }
    }

    public void setListener(FavoriteLockListener listener) {
        this.listener = listener;
    }

    /**
     * Reached through the click wiring in FavoriteLockDialog_ViewBinding. With no listener the tap
     * only closes the dialog; for example, favorite true reports false.
     */
    @OnClick(R.id.tv_favorites)
    public void onFavorite() {
        if (listener != null) {
            listener.onFavoriteChanged(!favorite);
        }
        cancel();
    }

    @OnClick(R.id.tv_lock)
    public void onLock() {
        if (listener != null) {
            listener.onLockChanged(!locked);
        }
        cancel();
    }

    public interface FavoriteLockListener {
        void onFavoriteChanged(boolean favorite);

        void onLockChanged(boolean locked);
    }

}
