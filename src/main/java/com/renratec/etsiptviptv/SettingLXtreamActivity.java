/*
 * Builds a TV-style settings screen with a title row, a fixed left menu and one sub-view column to
 * its right that is swapped whenever the menu selection changes. The menu's selection callback
 * clears the old column and calls one of the show* builders, which add a view to both the
 * settingMain layout and the menuViews list, so the two stay in the same order. onKeyDown moves
 * focus with the D-pad: left and right between columns, and up to the title when a column is at
 * its top item. Factory reset clears stored data, confirms in a dialog, then reopens the login
 * screen.
 */
package com.renratec.etsiptviptv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.VersionUpdateInfo;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.DateUtils;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.widget.AutoStartView;
import com.renratec.etsiptviptv.widget.DaysRemainingView;
import com.renratec.etsiptviptv.widget.DecodeSetView;
import com.renratec.etsiptviptv.widget.FlagHolder;
import com.renratec.etsiptviptv.widget.FontSetView;
import com.renratec.etsiptviptv.widget.Focusable;
import com.renratec.etsiptviptv.widget.MenuEntry;
import com.renratec.etsiptviptv.widget.MenuLayout;
import com.renratec.etsiptviptv.widget.SoftwareUpdateView;
import com.renratec.protvbox.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettingLXtreamActivity extends BaseActivity
{

    @BindView(R.id.setting_main) LinearLayout settingMain;
    @BindView(R.id.title_layout) TextView titleTV;

    /**
     * Focus columns from left to right: index 0 is the main menu, and index 1, when present, is
     * the current sub view. The order must match settingMain's children because removeMenusAfter
     * and onKeyDown use the same index for both.
     */
    private List<Focusable> menuViews = new ArrayList<>();
    /**
     * The pending version check started by showSoftwareUpdate. It is disposed when that column is
     * removed or the activity is destroyed, so a late result does not reach a view that has been
     * discarded.
     */
    private Disposable updateSubscription;

    /**
     * Created while the activity is being constructed, so it posts to that thread's Looper. It is
     * used for the delayed dismiss of the reset dialog.
     */
    private Handler handler = new Handler();

    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>()
    {
        @Override
        public void accept(Throwable throwable) throws Exception
        {
            AppLog.logException(throwable, "");
        }
    };

    /**
     * Scans from the last character to the first and stops at the first non-digit. An empty string
     * returns true because the loop never runs, so callers must reject empty input themselves. A
     * null argument throws.
     */
    public static boolean isAllDigits(String input) {
        int size = input.length();
        while (--size >= 0) {
            if (!Character.isDigit(input.charAt(size))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats the value as seconds since the epoch, with an optional "==" suffix. For example,
     * "1700000000==x" keeps "1700000000", which becomes Date(1700000000000L) and is formatted in
     * the device's default locale and time zone. Empty input, a value that starts with "==", or
     * one with non-digits gives "".
     */
    private String formatExpireDate(String expireDate) {
        if(TextUtils.isEmpty(expireDate)) return "";
        if(expireDate.contains("==")) {
            expireDate = expireDate.split("==")[0];
        }
        if(!TextUtils.isEmpty(expireDate) && isAllDigits(expireDate)) {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            Date d = new Date(Long.parseLong(expireDate)*1000);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(d);
        }
        return "";
    }

    private void removeMenusAfter(int index)
    {
        // Keeps children 0 through index. With the menu at 0 and one sub view at 1,
        // removeMenusAfter(0) removes childCount - 1 = 1 view starting at child 1.
        settingMain.removeViews(index + 1, settingMain.getChildCount() - index - 1);
        // Copies the sublist instead of keeping a view of it, so later adds to menuViews do not go
        // through the old backing list.
        menuViews = new ArrayList<>(menuViews.subList(0, index + 1));
        if (updateSubscription != null)
        {
            updateSubscription.dispose();
            updateSubscription = null;
        }
    }

    /**
     * Level 0 is the title row and level 1 is the first column. Any other level does nothing.
     */
    private void focusMenuLevel(int level)
    {
        if (level == 0)
        {
            // Makes the title focusable before requesting focus so that requestFocus can succeed.
            titleTV.setFocusable(true);
            titleTV.requestFocus();
        }
        else if (level == 1)
        {
            if (menuViews.size() > 0)
            {
                Focusable layout = menuViews.get(0);
                layout.getFocus();
            }
        }
    }

    private void setupMenu()
    {
        titleTV.setText(R.string.setting);
        //菜单View
        final MenuLayout menu = new MenuLayout(this.getApplicationContext());
        //菜单子项
        List<MenuEntry> entries = new ArrayList<>();
        entries.add(createMenuItem(R.string.software_update, R.drawable.ic_update_n, R.drawable.ic_update_f, R.drawable.ic_update_f));
        entries.add(createMenuItem(R.string.days_remaining, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_f, R.drawable.ic_days_remaining_f));
        entries.add(createMenuItem(R.string.factory_reset, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_f, R.drawable.ic_factory_reset_f));
        entries.add(createMenuItem(R.string.auto_start, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_f, R.drawable.ic_auto_start_f));
        entries.add(createMenuItem(R.string.font_size, R.drawable.ic_font_set_n, R.drawable.ic_font_set_f, R.drawable.ic_font_set_f));
        entries.add(createMenuItem(R.string.decoder, R.drawable.ic_decoder_n, R.drawable.ic_decoder_f, R.drawable.ic_decoder_f));
        menu.setItems(entries, false);
        menu.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        menu.setBackground(getResources().getDrawable(R.drawable.setting_left_shape));
        settingMain.addView(menu);
        menuViews.add(menu);
        // Positions follow the order of the entries above: 0 update, 1 days remaining, 2 factory
        // reset, 3 auto start, 4 font size, 5 decoder.
        menu.setMenuListener(new MenuLayout.MenuListener()
        {
            @Override
            public void onSelected(int position)
            {
                // Every selection first drops whatever column sits right of the menu, so at most
                // one sub view is shown. Selecting position 2 only clears that column.
                removeMenusAfter(menuViews.indexOf(menu));
                AppLog.info("current menu select "+position);
                switch (position)
                {
                    case 0: {
                        showSoftwareUpdate();
                        break;
                    }
                    case 1: {
                        showDaysRemaining();
                        break;
                    }
                    case 3: {
                        showAutoStart();
                        break;
                    }
                    case 4: {
                        showFontSettings();
                        break;
                    }
                    case 5: {
                        showDecodeSettings();
                        break;
                    }
                    default: {

                    }
                }
            }

            @Override
            public void onClicked(int position)
            {
                // Reset acts on a click rather than on selection, so moving the cursor over it
                // does not open the dialog.
                if (position == 2)
                {
                    showResetDialog();
                }
            }
        });
        // The focus listener is attached before the menu takes focus, so the title's highlight is
        // already handled by the time focus can first reach it.
        setupTitleFocus();
        menu.setFocusedPos(0);
        menu.getFocus();
    }

    private void showFontSettings()
    {
        FontSetView view = new FontSetView(getApplicationContext());
        view.setOnItemClick(new FontSetView.FontItemListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Rebuilds the activity so that all views are created again after the font change.
                // The FlagHolder(true) event is posted to the default EventBus for any subscribers
                // outside this screen.
                recreate();
                EventBus.getDefault().post(new FlagHolder(true));
            }
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        settingMain.addView(view);
        menuViews.add(view);
    }

    private void setupTitleFocus()
    {
        titleTV.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Shows a highlight background only while the title holds focus. Losing focus
                    // clears the background to null.
                    titleTV.setBackgroundResource(R.drawable.item_xtream_bg_s);
                }
                else
                {
                    ViewCompat.setBackground(titleTV, null);
                }
            }
        });
    }

    private void showDecodeSettings()
    {
        DecodeSetView decodeView = new DecodeSetView(this.getApplicationContext());
        decodeView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        settingMain.addView(decodeView);
        menuViews.add(decodeView);
    }

    private void showAutoStart()
    {
        AutoStartView autoStartView = new AutoStartView(this.getApplicationContext());
        autoStartView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        settingMain.addView(autoStartView);
        menuViews.add(autoStartView);
        autoStartView.getBox().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Consumes D-pad down presses on the box so focus cannot move downward out of it.
                // Every other key falls through to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    return true;
                }
                return false;
            }
        });
    }

    private void showResetDialog()
    {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);
        final View yesView = dialog.findViewById(R.id.btn_yes);
        final View noView = dialog.findViewById(R.id.btn_no);
        final View contentView = dialog.findViewById(R.id.fl_content);
        final View resultView = dialog.findViewById(R.id.fl_result);

        // One listener serves both buttons and dispatches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.btn_yes:
                        // Clears stored data first, then swaps the question for the result panel.
                        // That visible result panel is what later tells the dismiss listener that
                        // a reset took place.
                        DBManager.clearData();
                        contentView.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The dismiss listener returns to the login, once.
                                dialog.dismiss();
                            }
                        }, 2000);
                        break;
                    case R.id.btn_no:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        noView.setOnClickListener(clickListener);
        yesView.setOnClickListener(clickListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Dismissal through "no" or through the Back key leaves the result panel hidden,
                // so only a dismissal after a completed reset leaves the screen.
                if (resultView.getVisibility() == View.VISIBLE)
                {
                    returnToLogin();
                }
            }
        });
        dialog.show();
    }

    private void returnToLogin()
    {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        // Finishing this activity keeps Back on the login screen from returning to settings after
        // the reset.
        this.finish();
    }

    private void showDaysRemaining()
    {
        DaysRemainingView view = new DaysRemainingView(this.getApplicationContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        LXtreamLoginEntry entry = LoginTypeStore.getXtreamLoginInfo();
        // Entries whose type is not "xtream" show their code and message. When the message holds
        // "==", only the part before it is passed to DateUtils.formatDate. A message of exactly
        // "==" splits into an empty array, so setInfo is never called.
        if(!entry.getType().equals("xtream")) {
            String msg = entry.getMsg();
            if(msg.contains("==")) {
                String[] items = msg.split("==");
                if(items.length > 0) {
                    msg = DateUtils.formatDate(items[0]);
                    view.setInfo(entry.getCode(), msg);
                }
            }else {
                view.setInfo(entry.getCode(), entry.getMsg());
            }
        }else{
            // For xtream logins, the server URL and user name are shown on two lines, joined with
            // CRLF. The expiry field is decoded by formatExpireDate.
            String code = entry.getUrl()+"\r\n"+entry.getUserName();
            String expireDate = formatExpireDate(entry.getExpireDate());
            view.setInfo(code, expireDate);
        }

        settingMain.addView(view);
        menuViews.add(view);
    }

    private void showSoftwareUpdate()
    {
        final SoftwareUpdateView view = new SoftwareUpdateView(this);
        // The request starts before the view is attached. The success path fills the view with the
        // update info, and any error switches it to its error state.
        updateSubscription = ApiClient.fetchVersionUpdateInfo()
                .subscribe(new Consumer<VersionUpdateInfo>()
                {
                    @Override
                    public void accept(VersionUpdateInfo versionUpdateInfo) throws Exception
                    {
                        view.showUpdateInfo(versionUpdateInfo);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        view.showError();
                    }
                });
        view.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        view.getBtn().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        menuViews.get(menuViews.size() - 1).resumeFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        settingMain.addView(view);
        menuViews.add(view);
    }

    /**
     * Resolves the title string now. The icon resource ids are passed to MenuEntry in the order
     * given, which for the menu is normal, focused, focused.
     */
    public MenuEntry createMenuItem(int resTitle, int... resIcons)
    {
        return new MenuEntry(getResources().getString(resTitle), resIcons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind looks up views in it, and setupMenu
        // needs settingMain and titleTV to be bound already.
        setContentView(R.layout.activity_setting_lxtream);
        ButterKnife.bind(this);
        setupMenu();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops a version check that is still running so its callbacks do not touch the discarded
        // view.
        if (updateSubscription != null)
        {
            updateSubscription.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            AppLog.info("current setting down");
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                // getFocusedChild returns the direct child of settingMain that contains focus,
                // which is one column in menuViews.
                View focusView = settingMain.getFocusedChild();
                AppLog.info("current setting left"+focusView);
                if (focusView != null && focusView instanceof Focusable)
                {
                    AppLog.info("current setting left");
                    Focusable layout = (Focusable) focusView;
                    int index = menuViews.indexOf(layout);
                    // Index 0 is the main menu, which has nothing to its left, so the key falls
                    // through to the default handling.
                    if (index > 0)
                    {
                        layout = menuViews.get(index - 1);
                        layout.resumeFocus();
                        return true;
                    }
                }
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                View focusView = settingMain.getFocusedChild();
                if (focusView != null && focusView instanceof Focusable)
                {
                    Focusable layout = (Focusable) focusView;
                    AppLog.info("current setting right "+layout);
                    // Right only moves from the main menu into the sub view. Inside a sub view,
                    // the key is left to the default handling.
                    if (layout instanceof MenuLayout)
                    {
                        int index = menuViews.indexOf(layout);
                        // some menu items open no sub view
                        if (index + 1 < menuViews.size())
                        {
                            layout = menuViews.get(index + 1);
                            layout.getFocus();
                            return true;
                        }
                    }
                }
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
            {
                // When focus is already on the title, settingMain does not have focus, so the key
                // goes to the default handling.
                if (settingMain.hasFocus())
                {
                    View focusView = settingMain.getFocusedChild();
                    if (focusView instanceof MenuLayout)
                    {
                        MenuLayout menuLayout = (MenuLayout) focusView;
                        // Only the topmost menu entry sends focus up to the title. Other entries
                        // let the menu move its own selection.
                        if (menuLayout.getSelection() == 0)
                        {
                            focusMenuLevel(0);
                            return true;
                        }
                    }
                    else if (focusView instanceof DecodeSetView)
                    {
                        DecodeSetView decodeSetView = (DecodeSetView) focusView;
                        if (decodeSetView.getSelection() <= 0)
                        {
                            focusMenuLevel(0);
                            return true;
                        }
                    }
                    else if (focusView instanceof FontSetView)
                    {
                        FontSetView setView = (FontSetView) focusView;
                        if (setView.getSelection() <= 0)
                        {
                            focusMenuLevel(0);
                            return true;
                        }
                    }
                    else
                    {
                        // Columns with no selection of their own, such as days remaining, auto
                        // start and update, send up straight to the title.
                        focusMenuLevel(0);
                        return true;
                    }
                }
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
            {

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the back icon and the title close the screen.
     */
    @OnClick(R.id.back_icon)
    public void onHeadClick()
    {
        finish();
    }

    @OnClick(R.id.title_layout)
    public void onTitleClick()
    {
        finish();
    }
}
