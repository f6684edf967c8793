/*
 * Shows one VOD series for d-pad use: a header, a favorite button, a season grid and an episode
 * grid. The constructor inflates and binds the views. bindSeries fills the header from the first
 * episode of the first season, then setDataVodChannel builds a SeasonAdapter over all seasons and
 * an EpisodeAdapter over one season. The selectedSeason and selectedEpisode indexes are shared by
 * both adapters' highlights, the grid listeners, dispatchKeyEvent and the getters, and picking a
 * season swaps the episode list. Choices leave through SeriesActionListener, and setSeason must
 * come before bindSeries to pick the opening season.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

import java.util.List;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class VodSeriesView extends FrameLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_director)
    TextView tvDirector;

    @BindView(R.id.tv_lead)
    TextView lead;

    @BindView(R.id.tv_release_date)
    TextView releaseDate;

    @BindView(R.id.tv_info)
    TextView tvDesc;

    @BindView(R.id.info_scroll)
    ScrollView sTV;

    @BindView(R.id.series_logo)
    ImageView seriesLogo;

    @BindView(R.id.favorite_button)
    ImageView favoriteTv;

    @BindView(R.id.rv_menu)
    GridView rvMenu;

    @BindView(R.id.gv_item)
    GridView gvItem;

    /**
     * Created by setDataVodChannel, so it is null until bindSeries gets past its early returns;
     * updateEpisodes and scheduleRefresh check for that.
     */
    private EpisodeAdapter episodeAdapter;
    private SeriesActionListener actionListener;

    /**
     * Shared by the favorite button and the description scroll view. Focus on the button changes
     * the button's own background, but focus on the scroll view colors the text view inside it.
     * Losing focus restores the normal button shape or clears the text background.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                if (view == favoriteTv) {
                    favoriteTv.setBackgroundResource(R.drawable.play_button_focuse_shape);
                } else if (view == sTV) {
                    tvDesc.setBackgroundResource(R.color.item_chan_bound_tran);
                }
            } else {
                if (view == favoriteTv) {
                    favoriteTv.setBackgroundResource(R.drawable.play_button_normal_shape);
                } else if (view == sTV) {
                    ViewCompat.setBackground(tvDesc, null);

                }
            }
        }
    };

    Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            AppLog.logException(throwable, "");
        }
    };

    /**
     * Swaps the episode grid to another season's list and redraws it; ignored before the adapter
     * exists. The season index is stored as the adapter's start position.
     */
    private void updateEpisodes(List<VodChannel> channels, int startPos) {
        if(episodeAdapter!=null) {
            episodeAdapter.setEpisodes(channels, startPos);
        }
    }

    public VodSeriesView(Context context) {
        this(context, null);
    }

    public VodSeriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the views are inflated and bound whether the view is
     * created from code or from XML.
     */
    public VodSeriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this view as parent attaches the layout's contents to this FrameLayout.
     * ButterKnife.bind must follow before any bound field is used.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_series_layout, this);
        ButterKnife.bind(this);

        favoriteTv.setOnFocusChangeListener(focusChangeListener);
        sTV.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Both adapters compare cell positions with these indexes to pick highlights. A
     * selectedEpisode of -1 means no episode is selected, and getFocus turns it into 0.
     */
    private int selectedSeason = 0;
    private int selectedEpisode = -1;

    // true while the selected episode is among the first cells of the episode grid
    private boolean getGVPositions() {
        // For example, index 5 passes and 6 does not; -1 also passes.
        return selectedEpisode <= 5;
    }

    /**
     * Builds both grids for one series and attaches their listeners. It runs on every bindSeries,
     * so each call makes new adapters, and the listeners capture this vodSeries list.
     */
    private void setDataVodChannel(List<List<VodChannel>> vodSeries) {

        SeasonAdapter seasonAdapter = new SeasonAdapter(rvMenu, vodSeries, 0);

        // Eight season columns here and ten episode columns below; any further items wrap into
        // more rows.
        rvMenu.setNumColumns(8);

        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // A click and a d-pad selection do the same three things: set selectedSeason, redraw the
        // season highlights and swap in that season's episodes. selectedEpisode is kept, so the
        // same cell index stays highlighted in the new season if that season has the cell.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodes(vodSeries.get(selectedSeason),selectedSeason);
            }
        });

        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView on gridView select position " + position);
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodes(vodSeries.get(selectedSeason),selectedSeason);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLog.info("vodSeriesView nothing select position");

            }
        });

        // The season highlight depends on whether the grid has focus, so each focus change redraws
        // it.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("gvItem onFocusChange: " + hasFocus);
                seasonAdapter.notifyDataSetChanged();
            }
        });

        rvMenu.setAdapter(seasonAdapter);

        // Indexes with selectedSeason, not 0. If setSeason ran before bindSeries, this opens on
        // that season; one this series lacks opens the first.
        if (selectedSeason < 0 || selectedSeason >= vodSeries.size()) selectedSeason = 0;
        episodeAdapter = new EpisodeAdapter(gvItem, vodSeries.get(selectedSeason), 0);
        gvItem.setNumColumns(10);

        // The center key chooses the highlighted episode from the adapter's current list and
        // consumes the key-down. Other keys and key-up events pass on to the grid.
        gvItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        AppLog.debug("onItemChoose " + (selectedSeason * 20 + gvItem.getSelectedItemPosition()));

                        if(actionListener != null) {
                            List<VodChannel> episodes = episodeAdapter.getEpisodes();
                            actionListener.onEpisodeChosen(episodes.get(gvItem.getSelectedItemPosition()));
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Click path: record the index, put focus on the grid at that cell, schedule a redraw,
        // then report the episode from the current season's list.
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView item Click ");
                selectedEpisode = position;
                getFocus();
                scheduleRefresh();
                if(actionListener != null) {
                    List<VodChannel> episodes = episodeAdapter.getEpisodes();
                    actionListener.onEpisodeChosen(episodes.get(position));
                }
            }
        });

        // D-pad movement only records the index and schedules a redraw. Choosing an episode needs
        // the center key or a click.
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView on gridView select position " + position);
                selectedEpisode = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLog.info("vodSeriesView nothing select position");

            }
        });

        // The episode highlight switches between the selected and normal backgrounds with grid
        // focus, so a focus change also redraws.
        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("gvItem onFocusChange: " + hasFocus);
                scheduleRefresh();
            }
        });

        gvItem.setAdapter(episodeAdapter);
        // The view opens with focus in the episode grid, at selectedEpisode if it is set,
        // otherwise at the first cell.
        getFocus();

    }

    /**
     * Runs on the view's handler and assumes episodeAdapter exists; scheduleRefresh checks that
     * before posting.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
                episodeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Debounces redraws. Each call cancels any pending refresh and posts a new one 50 ms later, so
     * a burst of select and focus events inside that window ends in a single notifyDataSetChanged.
     * Does nothing before bindSeries.
     */
    public void scheduleRefresh() {
        if (episodeAdapter != null) {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 50);
        }
    }

    /**
     * Fills the header from the first episode of the first season and then builds the grids. It
     * returns early, leaving everything unchanged, if there is no season, no episode or a null
     * first episode; with an empty logo the placeholder stays.
     */
    public void bindSeries(List<List<VodChannel>> vodSeries, final com.renratec.etsiptviptv.DB.Package vodSeriesPackage) {
        if (vodSeries == null || vodSeries.size() <= 0) {
            return;
        }

        final List<VodChannel> vodChannels = vodSeries.get(0);

        if (vodChannels == null || vodChannels.size() <= 0) {
            return;
        }

        VodChannel vodChannel = vodChannels.get(0);

        if(vodChannel == null) {
            return;
        }

        // A logo with neither .jpg nor .png in it is passed through AesUtil.decryptAes first, and
        // Glide loads the result. The placeholder shows until the image arrives.
        String logo = vodChannel.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            // change url to proper one
            if (!logo.contains(".jpg") && !logo.contains(".png")) {
                logo = AesUtil.decryptAes(logo, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
            }
            Glide.with(getContext())
                    .load(logo).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(seriesLogo);
        }

        // The title comes from the package, while actors, date and description come from the first
        // episode. Each label string is put in front of its raw value, and the director line shows
        // only its label.
        tvTitle.setText(vodSeriesPackage.getName());
        tvDirector.setText(getContext().getString(R.string.director));
        lead.setText(getContext().getString(R.string.lead) + vodChannel.actors);
        releaseDate.setText(getContext().getString(R.string.release_date) + vodChannel.date);
        tvDesc.setText(getContext().getString(R.string.introduction) + vodChannel.desc);

        // The click only notifies the listener. The icon changes only when the caller calls
        // setFavoriteState.
        favoriteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    actionListener.onFavoriteClick();
                }
            }
        });
        setFavoriteState(vodSeriesPackage.isFavorite);

        // The grids are built last, after the header is filled.
        setDataVodChannel(vodSeries);
    }

    /**
     * Moves focus up and down between three rows: favorite button, season grid and episode grid.
     * Up leaves the episode grid only from cells 0 to 5, going to the season at selectedSeason; Up
     * from the seasons goes to the favorite button. Down reverses this. Leaving the episodes sets
     * selectedEpisode to -1, so the next getFocus starts at cell 0. Every other key or focus case
     * falls to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                AppLog.info("vodSeriesView up");
                if (gvItem.isFocused() && getGVPositions()) {
                    // -1 can come from setSeason(0); it is treated as the first season.
                    if(selectedSeason == -1)
                        selectedSeason = 0;
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;

                } else if (rvMenu.isFocused()) {
                    favoriteTv.setFocusable(true);
                    favoriteTv.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                AppLog.info("vodSeriesView down");
                if (rvMenu.isFocused()) {
                    getFocus();
                    return true;
                }
                else if (favoriteTv.isFocused()) {
                    if(selectedSeason == -1)
                        selectedSeason = 0;
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves focus to the episode grid at selectedEpisode, turning -1 into 0. setFocusable comes
     * first because requestFocus fails on a view that is not focusable.
     */
    public void getFocus() {
        AppLog.info("vodSeriesView getFocus :" + selectedEpisode);
        if(selectedEpisode == -1)
            selectedEpisode = 0;

        gvItem.setSelection(selectedEpisode);
        gvItem.setFocusable(true);
        gvItem.requestFocus();
    }

    /**
     * The current episode index, or -1 when none is selected or focus has moved up out of the
     * episode grid.
     */
    public int getGvPosition() {
            return selectedEpisode;
    }

    /**
     * Gives the season index only while the season grid itself has focus, otherwise -1.
     */
    public int getRvFocusedPos() {
        if(rvMenu.isFocused()){
            return selectedSeason;
        }
        return -1;
    }

    @OnClick(R.id.head_layout)
    public void onHeadClick() {
        if(actionListener != null) {
            actionListener.onHeaderClick();
        }
    }

    /**
     * Replaces any earlier listener. While it is null, header, favorite and episode actions are
     * ignored.
     */
    public void setAction(SeriesActionListener listener) {
        actionListener = listener;
    }

    /**
     * Callbacks for the header area, the favorite button, and an episode chosen by a click or the
     * center key.
     */
    public interface SeriesActionListener {
        void onHeaderClick();
        void onFavoriteClick();
        void onEpisodeChosen(VodChannel channel);
    }

    /**
     * Changes only the icon and the selected state. In this class only bindSeries calls it.
     */
    public void setFavoriteState(boolean isFav) {
        if (!isFav) {
            favoriteTv.setImageResource(R.drawable.favorite);
            favoriteTv.setSelected(false);
        } else {
            favoriteTv.setImageResource(R.drawable.ic_channel_favorite);
            favoriteTv.setSelected(true);
        }
    }

    /**
     * Takes a one-based episode number: 4 gives index 3, the cell labelled "4", and the grid is
     * then focused there. 0 gives -1, which getFocus turns into the first cell.
     */
    public void setPositions(int gvItemPosition) {
        AppLog.info("vodseriesView setPosition :" + gvItemPosition);
        selectedEpisode = gvItemPosition - 1;
        getFocus();
    }

    /**
     * Also one-based: 2 gives index 1. It only stores the index, which takes effect when
     * bindSeries builds the grids or when focus next moves into the season grid.
     */
    public void setSeason(int rvMenuPosition)
    {
        selectedSeason = rvMenuPosition - 1;
    }


    /**
     * Episode cells are labelled 1 to n, and a cell is highlighted when its index equals
     * selectedEpisode.
     */
    public class EpisodeAdapter extends BaseAdapter {

        List<VodChannel> episodes;
        private int startPosition;
        private GridView gridView;

        public EpisodeAdapter(GridView gridView, List<VodChannel> channels, int startPosition) {
            this.episodes = channels;
            this.startPosition = startPosition;
            this.gridView = gridView;
        }

        private void setEpisodes(List<VodChannel> episodes, int startPosition) {
            this.episodes = episodes;
            this.startPosition = startPosition;
            notifyDataSetChanged();
        }

        public List<VodChannel> getEpisodes() {
            return episodes;
        }

        @Override
        public int getCount() {
            return episodes.size();
        }

        @Override
        public Object getItem(int position) {
            return episodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused. The item_series root must be a TextView, because the view
            // is cast directly.
            if (convertView == null) {
                convertView = LayoutInflater.from(gridView.getContext()).inflate(R.layout.item_series, gridView, false);
            }
            TextView tvRange = (TextView) convertView;
            tvRange.setText(String.valueOf(position + 1));

            // Only the selected cell, and only while the grid has focus, gets tv_series_bg_s.
            // Every other cell, including the selected one without focus, gets tv_series_bg_n.
            if (position == selectedEpisode && gridView.hasFocus()) {
                tvRange.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else if (position == selectedEpisode && !gridView.hasFocus()) {
                tvRange.setBackgroundResource(R.drawable.tv_series_bg_n);
            } else {
                tvRange.setBackgroundResource(R.drawable.tv_series_bg_n);
            }
            return convertView;
        }
    }

    /**
     * One season tab per inner list, labelled Season1, Season2 and so on.
     */
    public class SeasonAdapter extends BaseAdapter {

        List<List<VodChannel>> seasons;
        private int startPosition;
        private GridView gridView;


        public SeasonAdapter(GridView gridView, List<List<VodChannel>> seasons, int startPosition) {
            this.seasons = seasons;
            this.startPosition = startPosition;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return seasons.size();
        }

        @Override
        public Object getItem(int position) {
            return seasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh item_rv on every call instead of reusing convertView, and returns
            // the tv_range view found in it as the cell.
            View itemView = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_rv, gvItem, false);

            TextView tvRange = (TextView) (itemView != null ? itemView.findViewById(R.id.tv_range) : convertView);
            // The label is set only for a season whose first episode exists and is not null;
            // otherwise the layout's own text stays.
            if(seasons != null){
                if(seasons.get(position) != null) {
                    if(seasons.get(position).size() > 0) {
                        if(seasons.get(position).get(0) != null)
                        {
                            tvRange.setText("Season" + (position + 1));
                        }
                    }
                }
            }
            int txtColor = 0;
            // Selected and focused gives item_rv_bg_s with white text. Selected without focus
            // gives no background and the login_button color, so the current season stays marked.
            // Every other cell has no background and white text.
            if (position == selectedSeason && gridView.hasFocus()) {
                AppLog.info("vodSeriesView item hasFocus");
                tvRange.setBackgroundResource(R.drawable.item_rv_bg_s);
                txtColor = getResources().getColor(R.color.white);
            } else if (position == selectedSeason && !gridView.hasFocus()) {
                ViewCompat.setBackground(tvRange, null);
                txtColor = getResources().getColor(R.color.login_button);
            } else {
                ViewCompat.setBackground(tvRange, null);
                txtColor = getResources().getColor(R.color.white);
            }
            tvRange.setTextColor(txtColor);
            return tvRange;
        }
    }
}
