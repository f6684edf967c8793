/*
 * Connects SettingLXtreamActivity to its inflated layout: the constructor finds the required
 * views, stores them in the activity's fields, and sends title and back-icon clicks to the
 * activity's handlers through debounced listeners. unbind reverses all of this once and throws if
 * it is called a second time.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class SettingLXtreamActivity_ViewBinding implements Unbinder
{
    private SettingLXtreamActivity target;

    private View titleLayoutView;
    private View backIconView;

    public SettingLXtreamActivity_ViewBinding(SettingLXtreamActivity target, View source)
    {
        this.target = target;

        target.settingMain = Utils.findRequiredViewAsType(source, R.id.setting_main, "field 'settingMain'", LinearLayout.class);
        // The title view serves both as the titleTV field and as the click target for
        // onTitleClick, so it is looked up once and used for both.
        View titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleTV' and method 'onTitleClick'");
        target.titleTV = Utils.castView(titleLayout, R.id.title_layout, "field 'titleTV'", TextView.class);
        titleLayoutView = titleLayout;
        titleLayoutView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onTitleClick();
            }
        });
        backIconView = Utils.findRequiredView(source, R.id.back_icon, "method 'onHeadClick'");
        backIconView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onHeadClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        SettingLXtreamActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that a repeated call fails at the null check
        // above.
        this.target = null;

        target.settingMain = null;
        target.titleTV = null;

        // Detaching the listeners stops clicks from reaching an activity that has been unbound.
        titleLayoutView.setOnClickListener(null);
        titleLayoutView = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
