/*
 * Binds MediaControllerView's views, wires its four row buttons to their click methods, and undoes
 * both on unbind. The text, seek bar and icon views are looked up and cast in one step. Each
 * button is first found as a plain View, kept in a field, cast into the target's field, and given
 * a debouncing listener that calls the target's method. unbind nulls the target fields and
 * detaches those listeners through the kept views.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class MediaControllerView_ViewBinding implements Unbinder {
    private MediaControllerView target;

    /**
     * Raw references to the clickable views, held only so unbind can remove their listeners after
     * the target's fields are nulled.
     */
    private View playView;
    private View backView;
    private View forwardView;
    private View setView;

    /**
     * target is final so the anonymous listeners can call its methods. They keep calling it until
     * unbind removes them, even after this.target is cleared.
     */
    public MediaControllerView_ViewBinding(final MediaControllerView target, View source) {
        this.target = target;

        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        View view;
        // The description names both the field and the method, so the error for a missing view
        // says which binding needed it.
        view = Utils.findRequiredView(source, R.id.play_layout_button, "field 'playButton' and method 'playButtonClick'");
        target.playButton = Utils.castView(view, R.id.play_layout_button, "field 'playButton'", LinearLayout.class);
        playView = view;
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself
        // after the previous one, so a quick double press reaches playButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout_button, "field 'backButton' and method 'backButtonClick'");
        target.backButton = Utils.castView(view, R.id.back_layout_button, "field 'backButton'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.forward_layout_button, "field 'forwardButton' and method 'forwardButtonClick'");
        target.forwardButton = Utils.castView(view, R.id.forward_layout_button, "field 'forwardButton'", LinearLayout.class);
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forwardButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_layout_button, "field 'setButton' and method 'setButtonClick'");
        target.setButton = Utils.castView(view, R.id.set_layout_button, "field 'setButton'", LinearLayout.class);
        setView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        MediaControllerView target = this.target;
        // A second unbind throws. Nulling target before anything else makes every later call hit
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrent = null;
        target.sb = null;
        target.tvTotal = null;
        target.ivPlay = null;
        target.playButton = null;
        target.backButton = null;
        target.forwardButton = null;
        target.setButton = null;

        // Removing each listener drops its reference to the target, which otherwise would stay
        // reachable from the views after unbind.
        playView.setOnClickListener(null);
        playView = null;

        backView.setOnClickListener(null);
        backView = null;

        forwardView.setOnClickListener(null);
        forwardView = null;

        setView.setOnClickListener(null);
        setView = null;
    }
}
