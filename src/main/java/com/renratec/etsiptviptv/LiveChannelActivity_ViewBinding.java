/*
 * Binds the live channel screen's views to its fields. The constructor looks up six views by id
 * inside the given source view and stores each one in the matching field of the activity. unbind
 * sets those fields back to null, and it may run only once per binding.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.etsiptviptv.widget.LeftMenuView;
import com.renratec.etsiptviptv.widget.LiveInfoView;
import com.renratec.etsiptviptv.widget.ScreenSetView;
import com.renratec.etsiptviptv.widget.VideoLoadingView;
import com.renratec.protvbox.R;

public class LiveChannelActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. A second unbind uses this null to detect that the bindings are already
     * gone.
     */
    private LiveChannelActivity target;

    public LiveChannelActivity_ViewBinding(LiveChannelActivity target, View source) {
        this.target = target;

        // Each lookup fails if source has no view with that id or the view is not of the given
        // class. The layout holding all six ids must therefore be inflated before this constructor
        // runs.
        target.chanNumber = Utils.findRequiredViewAsType(source, R.id.chan_number, "field 'chanNumber'", TextView.class);
        target.leftMenuView = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'leftMenuView'", LeftMenuView.class);
        target.playSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'playSetting'", ScreenSetView.class);
        target.rightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'rightMenu'", LiveInfoView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", FrameLayout.class);
        target.videoLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'videoLoadingView'", VideoLoadingView.class);
    }

    @Override
    public void unbind() {
        LiveChannelActivity target = this.target;
        // A repeated call throws instead of clearing an activity that is already detached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the object no longer holds
        // the activity after this call.
        this.target = null;

        target.chanNumber = null;
        target.leftMenuView = null;
        target.playSetting = null;
        target.rightMenu = null;
        target.videoView = null;
        target.videoLoadingView = null;
    }
}
