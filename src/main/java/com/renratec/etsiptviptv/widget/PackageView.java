/*
 * A focusable side list of either packages or categories, drawn through a BaseListAdapter, with a
 * thin accent divider view placed over it. setPackage or setCatData builds the adapter and wires
 * the click, key, selection and long-click handlers. selectedPosition is the single shared
 * selection, updated by those handlers and by the focus methods, and notifySelection reports it to
 * a PackageActionListener only while the list has focus. Row backgrounds depend on
 * selectedPosition, list focus and selectionActive, so each change funnels into scheduleRefresh,
 * which redraws the rows after 50 ms.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renratec.etsiptviptv.AppContext;
import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.adapter.BaseListAdapter;
import com.renratec.etsiptviptv.adapter.ItemViewHolder;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.ClickThrottle;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.etsiptviptv.util.DimenUtils;
import com.renratec.protvbox.R;

import java.util.List;

public class PackageView extends FrameLayout {
    /**
     * Replaced on each setPackage or setCatData call. It stays null until then, which makes
     * scheduleRefresh do nothing.
     */
    private BaseAdapter adapter;
    ListView listView;
    View divider;
    private PackageActionListener listener;
    /**
     * The adapter draws only the list given by the most recent setter, but both fields are kept
     * and returned by their getters.
     */
    private List<com.renratec.etsiptviptv.DB.Package> packages;
    private List<Cat> cats;
    /**
     * -1 means nothing selected yet; getFocus and getCircleFocus turn it into 0.
     */
    private int selectedPosition = -1;
    /**
     * Set once a selection change happens while the list has focus, and never cleared here. It
     * lets a row keep the unfocused selected background after focus leaves the list.
     */
    private boolean selectionActive = false;
    /**
     * Redraws the rows so their backgrounds reflect the latest selection and focus state.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };
    private DelayedTask scheduler = new DelayedTask();
    /**
     * Counts presses that arrive within 500 ms of each other; the next slower press resets it to
     * 0.
     */
    private int clickCount = 0;

    private ClickThrottle clickThrottle = new ClickThrottle();

    public PackageView(Context context) {
        this(context, null);
    }

    public PackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Repeats of the same position are dropped, so the listener call and the refresh run only on a
     * real change.
     */
    private void selectPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifySelection();
        }
    }

    // Rapid presses within 500 ms are counted and the 30th acts as a long press;
    // a single press is delivered as a click after a short delay.
    private void handleItemClick(final int position) {
        if (clickThrottle.isRapidInstanceClick(500)) {
            clickCount++;
            AppLog.debug("Channel view on click times " + clickCount);

            if (clickCount == 1) {
                // The first rapid press cancels the delayed click posted by the press before it,
                // so a quick double press delivers no click.
                scheduler.cancel();
            }

            // Fires once, on exactly the 30th press; later rapid presses only keep counting.
            if (clickCount == 30) {
                listener.onItemLongClicked(position);
            }
        } else {
            clickCount = 0;
            // 550 ms is just past the 500 ms window, so a quick second press can still cancel this
            // click before it fires.
            scheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onItemClicked(position);
                }
            }, 550);
        }
    }

    private void initDivider() {
        divider = new View(getContext());

        // Only in the layout editor: fills the shared AppContext.context from this view's
        // application context before the sizing below runs.
        if (isInEditMode()) {
            AppContext.context = getContext().getApplicationContext();
        }

        // 2.67 dp wide and one menu item tall. It sits at the top-left of the frame, and every row
        // bind hides it again.
        divider.setLayoutParams(new FrameLayout.LayoutParams(
                DimenUtils.dpToPx(2.67f),
                getResources().getDimensionPixelSize(R.dimen.menu_item_height)));

        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    private void notifySelection() {
        AppLog.debug("PackageView on Item selected" + selectedPosition);
        // Selection changes made while the list lacks focus are neither reported nor marked
        // active, but the redraw still runs.
        if (listView.hasFocus()) {
            selectionActive = true;

            if (listener != null) {
                listener.onPositionChanged(selectedPosition);
            }
        }

        scheduleRefresh();
    }

    public void initViews() {
        listView = new ListView(getContext());
        // Width comes from menu_width, and the height wraps the list.
        setLayoutParams(new ViewGroup.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.menu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Focus entering or leaving the list changes which background the selected row uses, so
        // the rows are redrawn.
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AppLog.debug("PackageView focus change " + b);
                scheduleRefresh();
            }
        });
        initDivider();
        addView(listView);
        addView(divider);
    }

    public void scheduleRefresh() {
        if (adapter != null) {
            // Removing the pending task first collapses a burst of calls into one redraw, 50 ms
            // after the last call.
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50L);
        }
    }

    /**
     * Reuses selectedPosition as it is, without the -1 or range checks that getFocus applies.
     */
    public void restoreFocus() {
        listView.setSelection(selectedPosition);
        listView.requestFocus();
    }

    public List<Cat> getCats() {
        return cats;
    }

    /**
     * Unlike getFocus, this does not check the position against the item count; the wrap keys set
     * a valid position just before calling it.
     */
    public void getCircleFocus() {
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        listView.setSelection(selectedPosition);
        listView.requestFocus();
        // Called directly rather than through selectPosition, so the listener hears the position
        // even when it did not change.
        notifySelection();
    }

    public void getFocus() {
        // Resets an out-of-range selection. Example: a selection of 7 kept from a longer list
        // becomes 0 when the new list has 5 rows.
        if (selectedPosition == -1 || selectedPosition >= listView.getCount()) {
            selectedPosition = 0;
        }
        AppLog.info("current package position");
        listView.setSelection(selectedPosition);
        listView.requestFocus();
        notifySelection();
    }

    public List<com.renratec.etsiptviptv.DB.Package> getPackages() {
        return packages;
    }

    public int getPosition() {
        return selectedPosition;
    }

    public String getSelectionName() {
        if (packages != null && packages.size() > 0) {
            // Needs selectedPosition to fall within the list. For a null or empty list it returns
            // the text "-1".
            return packages.get(selectedPosition).getName();
        }
        return "-1";
    }

    public String getSelectionType() {
        if (packages != null && packages.size() > 0) {
            return packages.get(selectedPosition).type;
        }
        return "-1";
    }

    public void setCatData(final List<Cat> cats) {
        this.cats = cats;
        // Each bind compares the item's index with selectedPosition and picks one of three looks:
        // selected with the list unfocused (once the selection is active), selected with the list
        // focused, or plain.
        adapter = new BaseListAdapter<Cat>(getContext(), R.layout.item_channel, cats) {
            @Override
            public void convert(ItemViewHolder holder, Cat cat) {
                // Category names may contain HTML; it is parsed and reduced to plain text for
                // display.
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(cat.categoryName).toString());

                if (selectedPosition == items.indexOf(cat)
                        && !listView.hasFocus() && selectionActive) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_select);
                } else if (selectedPosition == items.indexOf(cat) && listView.hasFocus()) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
                // Every bind hides the shared divider, so it is visible only until the first row
                // is drawn.
                divider.setVisibility(View.GONE);

                // The icon frame appears only when at least one of the two flags is set, and each
                // icon inside it then follows its own flag.
                if (cat.isFavorite || cat.isLock) {
                    holder.setVisibility(cat.isFavorite ? View.VISIBLE : View.GONE, new int[]{R.id.iv_favorite});
                    holder.setVisibility(cat.isLock ? View.VISIBLE : View.GONE, new int[]{R.id.iv_lock});
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }

                // The number column is always hidden in this list.
                holder.setVisibility(View.GONE, new int[]{R.id.tv_num});
            }
        };

        listView.setAdapter(adapter);
        // Selects position 0 on first load, or keeps the earlier position while the new list
        // still holds it.
        getFocus();
        // Set after the adapter: the list has no divider and a transparent selector, because
        // selection is shown by the row backgrounds.
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Focus is taken before selecting, so notifySelection sees the list as focused and
                // reports the position.
                listView.requestFocus();
                selectPosition(i);

                if (listener != null) {
                    // Touch clicks go straight to the listener, without the delay and press
                    // counting used for the centre and enter keys.
                    listener.onItemClicked(i);
                }
            }
        });

        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key-down events are handled here; key-up events for the same keys fall
                // through.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (listener != null) {
                        // Uses the list's own selected row rather than selectedPosition.
                        handleItemClick(listView.getSelectedItemPosition());
                    }
                    // The key is consumed even when no listener is set.
                    return true;
                }

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Wraps from the last row to the first; on any other row the list moves down
                    // as usual. Example: with 4 categories, Down on index 3 sets the position to
                    // 0.
                    if (selectedPosition != cats.size() - 1) return false;
                    setPosition(0);
                    getCircleFocus();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up on the first row wraps to the last. Example: with 4 categories, Up on
                    // index 0 sets the position to 3.
                    if (selectedPosition != 0) return false;
                    setPosition(cats.size() - 1);
                    getCircleFocus();
                    return true;
                }
                return false;
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keyboard moves through the list arrive here and feed the shared selection.
                selectPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    listener.onItemLongClicked(i);
                }
                // Returning true consumes the long press, so a normal click does not also fire
                // afterwards.
                return true;
            }
        });
    }

    public void setOnAction(PackageActionListener listener) {
        this.listener = listener;
    }

    public void setPackage(final List<com.renratec.etsiptviptv.DB.Package> packages) {
        this.packages = packages;
        // Draws rows the same way as the category list, but reads the package name.
        adapter = new BaseListAdapter<com.renratec.etsiptviptv.DB.Package>(getContext(), R.layout.item_channel, packages) {
            @Override
            public void convert(ItemViewHolder holder, com.renratec.etsiptviptv.DB.Package pack) {
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(pack.name).toString());

                if (selectedPosition == items.indexOf(pack)
                        && !listView.hasFocus() && selectionActive) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_select);
                } else if (selectedPosition == items.indexOf(pack) && listView.hasFocus()) {
                    holder.getItemView().setBackgroundResource(R.drawable.item_menu_bg_s);
                } else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
                divider.setVisibility(View.GONE);

                if (pack.isFavorite || pack.isLock) {
                    holder.setVisibility(pack.isFavorite ? View.VISIBLE : View.GONE, new int[]{R.id.iv_favorite});
                    holder.setVisibility(pack.isLock ? View.VISIBLE : View.GONE, new int[]{R.id.iv_lock});
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }

                holder.setVisibility(View.GONE, new int[]{R.id.tv_num});
            }
        };

        listView.setAdapter(adapter);
        getFocus();
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listView.requestFocus();
                selectPosition(i);

                if (listener != null) {
                    listener.onItemClicked(i);
                }
            }
        });

        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (listener != null) {
                        handleItemClick(listView.getSelectedItemPosition());
                    }
                    return true;
                }

                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down on the last package wraps to the first, as in the category list.
                    if (selectedPosition != packages.size() - 1) return false;
                    setPosition(0);
                    getCircleFocus();
                    return true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up is never wrapped for packages; it falls through to normal list movement,
                    // so the top row stays at the top.
                    return false;
                }
                return false;
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    listener.onItemLongClicked(i);
                }
                return true;
            }
        });
    }

    public void setPosition(int position) {
        // Only stores the value, with no redraw or listener call, which is why the wrap keys call
        // getCircleFocus right after it.
        selectedPosition = position;
    }

    /**
     * Positions index whichever list was set most recently.
     */
    public interface PackageActionListener {
        void onPositionChanged(int position);

        void onItemClicked(int position);

        void onItemLongClicked(int position);
    }
}
