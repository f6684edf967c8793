/*
 * Binds SplashActivity's splash field to the VideoView with id splash inside the given view,
 * failing if that view is missing or of another type. unbind clears the field and works only once;
 * a second call throws IllegalStateException.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", VideoView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splash = null;
    }
}
