/*
 * Shows a grid of app tiles and switches that same grid between modes. The saved-shortcut grid,
 * mode 0, is loaded from `DBManager`, turned into tiles for apps that are still launchable, and
 * ends with an "add app" tile. Tapping "add app" replaces the grid with a picker of installed
 * launcher apps sorted by label; picking one saves an `AppEntry` and rebuilds the saved grid. A
 * long press puts a tile into remove state, and a later tap then confirms removal through a
 * dialog. `inPickerMode` is shared with `onKeyDown`, so that Back leaves the picker rather than
 * the activity. After a successful uninstall, the result handler shows a grid of installed apps
 * where tiles can be uninstalled.
 */
package com.renratec.etsiptviptv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.AppEntry;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.widget.AppInnerGridView;
import com.renratec.etsiptviptv.widget.ItemInfo;
import com.renratec.etsiptviptv.widget.RemoveDialogView;
import com.renratec.protvbox.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsActivity extends AppCompatActivity {

    @BindView(R.id.app_grid_view)
    AppInnerGridView appInnerGridView;
    /**
     * True only while the picker is shown; `showAppGrid` resets it.
     */
    private boolean inPickerMode = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        ButterKnife.bind(this);
        showAppGrid(0);
    }

    private List<ItemInfo> buildAppItems(List<AppEntry> entries) {
        List<ItemInfo> appItems = new ArrayList<>();
        LauncherApps launcher = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Icons are requested at the launcher's large-icon density so that they stay sharp on big
        // screens.
        int iconDpi = am.getLauncherLargeIconDensity();
        // A null or empty list skips the lookups and yields only the "add app" tile.
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                AppEntry entry = entries.get(i);
                try {
                    // For a package that has no launchable activity, `getActivityList` returns an
                    // empty list, and `get(0)` then throws; the catch below handles that.
                    List<LauncherActivityInfo> activityInfoList = launcher.getActivityList(entry.getAppPackage(), android.os.Process.myUserHandle());
                    ItemInfo info = new ItemInfo(entry.getId(), activityInfoList.get(0).getLabel().toString(), entry.getAppPackage(), activityInfoList.get(0).getBadgedIcon(iconDpi));
                    appItems.add(info);
                } catch (Exception e) {
                    // the saved app is no longer installed: drop it
                    e.printStackTrace();
                    entries.remove(i);
                    // the next entry has moved into this slot
                    i--;
                    deleteApp(entry);
                }
            }
            // The "add app" tile is always appended last, and the click handler finds it by
            // position: with 3 saved apps, positions 0 to 2 are apps and position 3 adds one.
            ItemInfo addApp = new ItemInfo(getString(R.string.add_app), null, getApplicationContext().getResources().getDrawable(R.drawable.add_icon));
            appItems.add(addApp);
        } else {
            ItemInfo addApp = new ItemInfo(getString(R.string.add_app), null, getApplicationContext().getResources().getDrawable(R.drawable.add_icon));
            appItems.add(addApp);
        }
        return appItems;
    }

    private void showAppGrid(final int mode) {
        inPickerMode = false;
        List<AppEntry> appEntries = loadSavedApps(mode);
        final List<ItemInfo> appItems = buildAppItems(appEntries);
        appInnerGridView.setData(appItems, 2);
        appInnerGridView.setOnItemClickListener(new AppInnerGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mode == 0) {
                    // A tap on the last tile opens the picker in mode 1 and passes the current
                    // grid mode as the id. That id becomes the saved entry's type, so the new app
                    // shows up in this same grid.
                    if (appItems.size() - 1 == position) {
                        showAppPicker(1, mode);
                    } else {
                        int showUninstall = appInnerGridView.getShowUninstallView();
                        // 0 means normal state, so the tap launches the app; 1 means the tile was
                        // long-pressed, so the tap asks whether to remove it.
                        if (showUninstall == 0) {
                            ItemInfo info = appItems.get(position);
                            launchApp(info);
                        } else if (showUninstall == 1) {
                            final ItemInfo info = appItems.get(position);
                            RemoveDialogView dialogView = new RemoveDialogView(AppsActivity.this);
                            dialogView.setDialogTitle(getResources().getString(R.string.remove_from_screen));
                            dialogView.setListener(new RemoveDialogView.DeleteDialogListener() {
                                @Override
                                public void onConfirm() {
                                    ItemInfo info = appItems.get(position);
                                    // Builds an `AppEntry` from the tile's id, package (the
                                    // subtitle), title and the current mode, deletes it, and then
                                    // reloads the whole grid from the database.
                                    AppEntry entry = new AppEntry(info.getId(), info.getSubtitle(), info.getTitle(), (long) mode);
                                    deleteApp(entry);
                                    showAppGrid(mode);
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling puts the grid back into normal state and redraws
                                    // it, so the remove marker disappears.
                                    appInnerGridView.setUninstallState(0);
                                    appInnerGridView.refresh();
                                }
                            });
                            dialogView.show();
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                AppLog.info("item long click");
                if (mode == 0 || mode == 1) {
                    // the last item is the "add app" entry and cannot be removed
                    if (appItems.size() - 1 != position) {
                        AppLog.info("long click show Uninstall view");
                        appInnerGridView.showUninstall(position);
                        appInnerGridView.refresh();
                    }
                }
            }
        });
    }

    private void launchApp(ItemInfo info) {
        // `getLaunchIntentForPackage` returns null when the package has no launchable activity,
        // for instance after it was uninstalled.
        Intent intent = getPackageManager().getLaunchIntentForPackage(info.getSubtitle());
        if (intent != null) {
            startActivity(intent);
        } else {
            AppLog.info("app do not install");
        }
    }

    public void deleteApp(AppEntry appEntry) {
        DBManager.deleteAppEntry(appEntry);
    }

    /**
     * `mode` is passed to the grid view and gates the click handling, while `appId` is the grid
     * type that a chosen app is saved under.
     */
    private void showAppPicker(final int mode, final long appId) {
        List<ItemInfo> itemInfos = loadInstalledApps();
        inPickerMode = true;
        appInnerGridView.setData(itemInfos, mode);
        appInnerGridView.setOnItemClickListener(new AppInnerGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mode == 1) {

                    ItemInfo info = itemInfos.get(position);
                    // Stores package, label and grid type; `showAppGrid` then reloads from the
                    // database and clears `inPickerMode`.
                    AppEntry entity = new AppEntry(info.getSubtitle(), info.getTitle(), appId);
                    DBManager.saveApps(entity);
                    showAppGrid((int) appId);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * Lists installed apps for uninstalling: a long press in type 0 marks a tile, and a tap on a
     * marked tile starts the system uninstall.
     */
    private void showUninstallGrid(int type) {
        List<ItemInfo> itemInfos = loadInstalledApps();
        appInnerGridView.setData(itemInfos, type);
        appInnerGridView.setOnItemClickListener(new AppInnerGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (type == 0) {
                    int showUninstall = appInnerGridView.getShowUninstallView();
                    ItemInfo info = itemInfos.get(position);
                    if (showUninstall == 1) {
                        uninstallApp(info);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (type == 0) {
                    appInnerGridView.showUninstall(position);
                    appInnerGridView.refresh();
                }
            }
        });

    }

    private void uninstallApp(ItemInfo itemInfo) {
        Intent intent = new Intent();
        // `EXTRA_RETURN_RESULT` asks the installer to report back, so `onActivityResult` can see
        // `RESULT_OK`; request code 0 matches the check there.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        intent.setAction("android.intent.action.UNINSTALL_PACKAGE");
        intent.setData(Uri.parse("package:" + itemInfo.getSubtitle()));
        startActivityForResult(intent, 0);
    }

    private List<AppEntry> loadSavedApps(int type) {
        return DBManager.getApps(type);
    }

    private List<ItemInfo> loadInstalledApps() {
        List<ItemInfo> itemInfoList = new ArrayList<>();
        LauncherApps launcher = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // A null package name returns the launcher activities of every app for the current user.
        List<LauncherActivityInfo> appList = launcher.getActivityList(null, android.os.Process.myUserHandle());
        AppLog.info("all apps size " + appList.size());
        Collections.sort(appList, createLabelComparator());
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int iconDpi = am.getLauncherLargeIconDensity();
        for (int i = 0; i < appList.size(); i++) {
            LauncherActivityInfo info = appList.get(i);
            String label = info.getLabel().toString();
            String packageName = info.getApplicationInfo().packageName;
            // The TV settings app is left out of the list.
            if (packageName.equals("com.android.tv.settings")) {
                continue;
            }
            Drawable icon = info.getBadgedIcon(iconDpi);
            ItemInfo item = new ItemInfo(label, packageName, icon);
            itemInfoList.add(item);
        }
        return itemInfoList;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // RESULT_OK means the uninstall went through.
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                // The list is rebuilt from the launcher so that the uninstalled app no longer
                // appears.
                showUninstallGrid(0);
            }
        }
    }

    /**
     * Orders apps of the same user by label using locale-aware collation, and breaks ties by
     * activity class name. Apps of different users are ordered by the string form of their user
     * handle.
     */
    private static final Comparator<LauncherActivityInfo> createLabelComparator() {
        return new Comparator<LauncherActivityInfo>() {
            // A single `Collator` for the default locale is created per comparator and reused for
            // every comparison in the sort.
            final Collator sCollator = Collator.getInstance();

            public final int compare(LauncherActivityInfo a, LauncherActivityInfo b) {
                if (a.getUser().equals(b.getUser())) {
                    int result = sCollator.compare(a.getLabel().toString(), b.getLabel().toString());
                    if (result == 0) {
                        result = a.getName().compareTo(b.getName());
                    }
                    return result;
                }
                return a.getUser().toString().compareTo(b.getUser().toString());
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the picker, Back returns to the saved grid and is consumed; otherwise the default
        // behaviour applies.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && inPickerMode) {
            showAppGrid(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
