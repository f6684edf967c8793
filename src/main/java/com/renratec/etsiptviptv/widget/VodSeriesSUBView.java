/*
 * Shows a series detail screen driven by a D-pad remote: a header with title, favorite icon,
 * poster and text details, a top grid of seasons (rvMenu) and a bottom grid of episodes (gvItem).
 * Two entry paths fill it. showSeries takes per-season episode lists and builds SeasonAdapter and
 * EpisodeAdapter. setData(VodChans) groups a flat channel list by its series string into
 * SeriesGroupAdapter and ChannelSetAdapter, and also fetches movie details over the network. The
 * shared fields selectedSeason and selectedPosition decide which cells the adapters highlight, and
 * dispatchKeyEvent moves focus between the episode grid, the season grid and the favorite icon.
 * setSeason must run before either build path to choose the opening season.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Html;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.MovieInfo;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.SeriesEntry;
import com.renratec.etsiptviptv.DB.SeriesEpisodes;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChans;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every constructor ends in initView, so the bound views exist before any public method such as
 * showSeries or setData touches them.
 */
public class VodSeriesSUBView extends FrameLayout {

    @BindView(R.id.vod_head_detail_back) ScrollView sTV;
    @BindView(R.id.tv_series_title) TextView tvTitle;
    /**
     * Its icon and selected state both follow the favorite flag through setFavoriteState; its
     * click listener is attached by showSeries or setData.
     */
    @BindView(R.id.tv_series_favorite) ImageView favoriteTv;
    @BindView(R.id.vod_series_logo) ImageView seriesLogo;
    @BindView(R.id.vod_series_view) TextView tvDesc;
    @BindView(R.id.vod_series_director) TextView tvDirector;
    @BindView(R.id.vod_series_lead) TextView lead;
    @BindView(R.id.vod_series_release_date) TextView releaseDate;

    /**
     * Top grid with 8 columns; its adapter and listeners are replaced by whichever build path ran
     * last.
     */
    @BindView(R.id.recycler_view) GridView rvMenu;
    /**
     * Bottom grid with 10 columns; its cells are episodes in the showSeries path and channels in
     * the setData path.
     */
    @BindView(R.id.grid_view) GridView gvItem;

    /**
     * Each build path creates one of these two adapters, so either can still be null; refreshTask
     * and the update helpers check both before use.
     */
    private ChannelSetAdapter channelAdapter;
    private EpisodeAdapter episodeAdapter;

    /**
     * Holds the single in-flight detail request, so a newer loadMovieInfo call or detaching from
     * the window can cancel it.
     */
    private Disposable movieInfoSubscription;
    /**
     * Null until setAction runs; every call site checks for null, so events before then are
     * dropped.
     */
    private VodActionListener listener;

    /**
     * Shared by favoriteTv and sTV. For sTV the highlight is applied to tvDesc rather than to the
     * scroll view itself, and losing focus clears it.
     */
    View.OnFocusChangeListener  focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                if(v == favoriteTv){
                    favoriteTv.setBackgroundResource(R.drawable.play_button_focuse_shape);
                }else if(v == sTV){
                    tvDesc.setBackgroundResource(R.color.item_chan_bound_tran);
                }
            }else{
                if(v == favoriteTv){
                    favoriteTv.setBackgroundResource(R.drawable.play_button_normal_shape);
                }else if(v == sTV){
                    ViewCompat.setBackground(tvDesc,null);
                }
            }

        }
    };

    /**
     * Logs a failed detail fetch so that the header keeps whatever it showed before instead of the
     * error going unhandled.
     */
    Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            AppLog.logException(throwable,"");
        }
    };

    public VodSeriesSUBView(Context context) {
        this(context, null);
    }

    public VodSeriesSUBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodSeriesSUBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each text line is the localized label followed by the field with HTML markup removed through
     * Html.fromHtml; the poster shows the default icon until Glide delivers the image.
     */
    private void showMovieInfo(MovieInfo movieInfo){
        Glide.with(getContext()).load(movieInfo.getInfo().getMovie_image())
                .apply(new RequestOptions().placeholder(R.drawable.default_vod_icon))
                .into(seriesLogo);
        tvDirector.setText(getContext().getString(R.string.director)+ Html.fromHtml(movieInfo.info.director).toString());
        lead.setText(getContext().getString(R.string.lead)+ Html.fromHtml(movieInfo.info.cast).toString());
        releaseDate.setText(getContext().getString(R.string.release_date)+Html.fromHtml(movieInfo.info.releasedate).toString());
        tvDesc.setText(getContext().getString(R.string.introduction)+Html.fromHtml(movieInfo.info.plot).toString());
    }

    /**
     * Disposing the earlier request first means a slow reply for a previous item cannot overwrite
     * the header of the current one. The id is sent as a string along with the user's activeCode.
     */
    private void loadMovieInfo(Integer vodId){
        if (movieInfoSubscription != null) movieInfoSubscription.dispose();
        movieInfoSubscription =  ApiClient.fetchMovieInfo(DBManager.getUserInfo().activeCode,String.valueOf(vodId))
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        showMovieInfo(movieInfo);
                    }
                },errorHandler);
    }

    /**
     * Swaps the channel grid's list; a call made before setData has created the adapter does
     * nothing.
     */
    private void updateChannels(List<VodChan> channels, int selectedSeason) {
        if(channelAdapter != null) {
            channelAdapter.updateItems(channels, selectedSeason);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_series_layout, this);
        ButterKnife.bind(this);

        favoriteTv.setOnFocusChangeListener(focusListener);
        sTV.setOnFocusChangeListener(focusListener);
    }

    /**
     * Collects the map's values as one list per season, then sorts them by the season of each
     * list's first entry, so every list must hold at least one entry or get(0) throws. currentChan
     * is accepted but not read here.
     */
    private void buildSeriesLists(VodChanIUD currentChan, SeriesEpisodes currentEpisodes, LXtreamLoginEntry loginEntry){
        List<List<SeriesEntry>> seriesList = new ArrayList<>();
        for( Map.Entry<Integer,List<SeriesEntry>> entry : currentEpisodes.episodes.entrySet()){
            seriesList.add(entry.getValue());
        }
        Collections.sort(seriesList, new Comparator<List<SeriesEntry>>() {
            @Override
            public int compare(List<SeriesEntry> o1, List<SeriesEntry> o2) {
                return o1.get(0).season.compareTo(o2.get(0).season);
            }
        });

        // The header shows the details of the first episode of the first sorted season, and the
        // guard skips this when there are no seasons.
        if(seriesList.size()>0&&seriesList.get(0).size()>0) {
            setSeriesInfo(seriesList.get(0).get(0));
        }

        // Highlighting reads the view's selectedSeason, so the 0 passed here does not decide which
        // cell looks selected.
        final SeasonAdapter seasonAdapter = new SeasonAdapter(rvMenu, seriesList, 0);
        rvMenu.setNumColumns(8);
        // Returning false leaves every key to the grid's own handling and to dispatchKeyEvent.
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // A click and a D-pad move (next listener) both set selectedSeason, redraw the season
        // cells and load that season into the episode grid, so moving across seasons switches
        // episodes without a click.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodes(seriesList.get(selectedSeason),selectedSeason);
            }
        });

        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView on gridView select position "+position);
                selectedSeason = position;
                seasonAdapter.notifyDataSetChanged();
                updateEpisodes(seriesList.get(selectedSeason),selectedSeason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLog.info("vodSeriesView nothing select position");
            }
        });

        // Redrawing on focus change switches the selected season cell between its focused style
        // and its unfocused text color.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("gvItem onFocusChange: " + hasFocus);
                seasonAdapter.notifyDataSetChanged();
            }
        });

        rvMenu.setAdapter(seasonAdapter);

        // A season set through setSeason that the series lacks opens the first one; for example
        // setSeason(5) with three seasons stores 4, which is out of range and becomes 0.
        if (selectedSeason < 0 || selectedSeason >= seriesList.size()) selectedSeason = 0;
        episodeAdapter = new EpisodeAdapter(gvItem, seriesList.get(selectedSeason), 0);
        gvItem.setNumColumns(10);
        // A DPAD_CENTER press chooses the episode at the grid's current selection, converts it to
        // a VodChan with the login entry, and returns true to consume the key. The log value is
        // selectedSeason*20 plus the position, so season index 1 and position 3 log 23.
        gvItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    AppLog.debug("onItemChoose " + (selectedSeason * 20 + gvItem.getSelectedItemPosition()));
                    if (listener != null) {
                        List<SeriesEntry> chans = episodeAdapter.getItems();
                        SeriesEntry chan = chans.get(gvItem.getSelectedItemPosition());
                        listener.onChannelChosen(PackageUtil.SeriesEntry2VodChan(chan,loginEntry));
                    }
                    return true;
                }
                return false;
            }
        });

        // The click position becomes the selection, focus returns to the grid on that cell, a
        // redraw is queued, and only then is the listener told.
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView item Click ");
                selectedPosition = position;
                getFocus();
                scheduleRefresh();
                if (listener != null) {
                    List<SeriesEntry> chans = episodeAdapter.getItems();
                    SeriesEntry chan = chans.get(position);
                    listener.onChannelChosen(PackageUtil.SeriesEntry2VodChan(chan,loginEntry));
                }
            }
        });

        // Tracking the selection lets the next redraw highlight it and lets dispatchKeyEvent
        // decide through getGVPositions whether D-pad up leaves the grid.
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView on gridView select position "+position);
                selectedPosition = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLog.info("vodSeriesView nothing select position");
            }
        });

        // A focus change queues a redraw so the selected cell switches between the focused and the
        // normal background.
        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("gvItem onFocusChange: " + hasFocus);
                scheduleRefresh();

            }
        });

        gvItem.setAdapter(episodeAdapter);
        // Puts focus on the episode grid right after building, at selectedPosition or at 0 when
        // nothing was selected.
        getFocus();
    }
    /**
     * Replaces the episode list while keeping selectedPosition, so after a season switch the same
     * index stays highlighted if that season has it.
     */
    private void updateEpisodes(List<SeriesEntry> episodes, int selectedSeason) {
        if(episodeAdapter != null) {
            episodeAdapter.updateItems(episodes, selectedSeason);
        }
    }

    /**
     * Index into the current season or group list; set by setSeason, by season grid clicks and by
     * selection, and read by the season adapters' getView.
     */
    private int selectedSeason = 0;
    /**
     * -1 means no episode cell is selected; getFocus turns -1 into 0 and dispatchKeyEvent sets it
     * back to -1 when focus moves up to the season grid.
     */
    private int selectedPosition = -1;
    /**
     * True when selectedPosition is 5 or less, including -1; for example 3 gives true so D-pad up
     * jumps to the season grid, while 12 gives false and the grid handles the key.
     */
    private boolean getGVPositions(){
        if (selectedPosition <=5){
            return true;
        }else{
            return false;
        }
    }
    /**
     * The TreeMap serves only as a sorted set of distinct series strings in plain String order, so
     * "1", "10" and "2" come out in that order. Each key then scans the whole channel list and
     * sorts its matches by getSets, giving one list per series in rvlist.
     */
    private void setData(List<VodChan> channels) {

        List<List<VodChan>> rvlist = new ArrayList<>();
        Map<String,String> vodSeries = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
               return o1.compareTo(o2);
            }
        });

        for(int j=0; j<channels.size();j++){
            vodSeries.put(channels.get(j).getSeries(),"");
        }

        for(String series : vodSeries.keySet()){
            List<VodChan> seriesChans = new ArrayList<>();
            for(int k=0; k<channels.size();k++){
                VodChan chan = channels.get(k);
                if(series.equals(chan.getSeries())){
                    seriesChans.add(chan);
                }
            }
            Collections.sort(seriesChans, new Comparator<VodChan>() {
                @Override
                public int compare(VodChan o1, VodChan o2) {
                    return o1.getSets().compareTo(o2.getSets());
                }
            });
            rvlist.add(seriesChans);
        }

        AppLog.info("current series has :"+vodSeries.size());
        // Wired like the season grid in buildSeriesLists, except that a season change swaps the
        // channel grid through updateChannels.
        final SeriesGroupAdapter groupAdapter = new SeriesGroupAdapter(rvMenu, rvlist, 0);
        rvMenu.setNumColumns(8);
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // A click and a selection change both switch the shown group, so D-pad movement alone
        // changes the channel grid.
        rvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSeason = position;
                groupAdapter.notifyDataSetChanged();
                updateChannels(rvlist.get(selectedSeason),selectedSeason);
            }
        });

        rvMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView on gridView select position "+position);
                selectedSeason = position;
                groupAdapter.notifyDataSetChanged();
                updateChannels(rvlist.get(selectedSeason),selectedSeason);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLog.info("vodSeriesView nothing select position");
            }
        });

        // Redraws the group cells so the selected one switches between its focused and unfocused
        // look.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("gvItem onFocusChange: " + hasFocus);
                groupAdapter.notifyDataSetChanged();
            }
        });

        rvMenu.setAdapter(groupAdapter);

        // The first channel grid shows the group at selectedSeason, which may have been set
        // earlier through setSeason; one this series lacks opens the first group.
        if (selectedSeason < 0 || selectedSeason >= rvlist.size()) selectedSeason = 0;
        channelAdapter = new ChannelSetAdapter(gvItem, rvlist.get(selectedSeason), 0);
        gvItem.setNumColumns(10);
        // Unlike the episode path, the channel is passed to the listener as it is, with no
        // conversion.
        gvItem.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    AppLog.debug("onItemChoose " + (selectedSeason * 20 + gvItem.getSelectedItemPosition()));
                    if (listener != null) {
                        List<VodChan> chans = channelAdapter.getItems();
                        VodChan chan = chans.get(gvItem.getSelectedItemPosition());
                        listener.onChannelChosen(chan);
                    }
                    return true;
                }
                return false;
            }
        });

        // Same order as the episode grid: record the position, refocus, queue a redraw, then
        // report the chosen channel.
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView item Click ");
                selectedPosition = position;
                getFocus();
                scheduleRefresh();
                if (listener != null) {
                    List<VodChan> chans = channelAdapter.getItems();
                    VodChan chan = chans.get(position);
                    listener.onChannelChosen(chan);
                }
            }
        });

        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info("vodSeriesView on gridView select position "+position);
                selectedPosition = position;
                scheduleRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLog.info("vodSeriesView nothing select position");
            }
        });

        gvItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("gvItem onFocusChange: " + hasFocus);
                scheduleRefresh();

            }
        });

        gvItem.setAdapter(channelAdapter);
        // Gives focus to the channel grid once its adapter is set, at the kept position or 0.
        getFocus();
    }

    /**
     * Null fields turn into empty strings, so a missing value shows only its label instead of
     * failing inside Html.fromHtml.
     */
    private void setSeriesInfo(SeriesEntry seriesEntry){
        tvDirector.setText(getContext().getString(R.string.director)+ Html.fromHtml(seriesEntry.info.director == null?"":seriesEntry.info.director).toString());
        lead.setText(getContext().getString(R.string.lead)+ Html.fromHtml(seriesEntry.info.cast == null?"" : seriesEntry.info.cast).toString());
        releaseDate.setText(getContext().getString(R.string.release_date)+Html.fromHtml(seriesEntry.info.releasedate == null?"" : seriesEntry.info.releasedate).toString());
        tvDesc.setText(getContext().getString(R.string.introduction)+Html.fromHtml(seriesEntry.info.plot == null?"" : seriesEntry.info.plot).toString());
    }

    /**
     * One cell per season, labelled "Season" plus the season of that list's first entry. The
     * highlight is chosen from the view's selectedSeason and whether the grid has focus.
     */
    public class SeasonAdapter extends BaseAdapter {

        List<List<SeriesEntry>> seasons;
        private int selectedIndex;
        private GridView grid;

        public SeasonAdapter(GridView grid,List<List<SeriesEntry>> seasons, int selectedIndex) {
            this.seasons = seasons;
            this.selectedIndex = selectedIndex;
            this.grid = grid;

        }

        @Override
        public int getCount() {
            return seasons.size();
        }

        @Override
        public Object getItem(int i) {
            return seasons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new cell is inflated on each call; convertView is returned only when the grid
            // offers one.
            View v = LayoutInflater.from(grid.getContext()).inflate(R.layout.item_rv, grid, false);
            TextView tv = (TextView) (convertView == null ? v.findViewById(R.id.tv_range) : convertView);
            tv.setText("Season" + seasons.get(i).get(0).season);
            // Selected in a focused grid gets the selected background and white text; selected in
            // an unfocused grid gets no background and the login_button color so the choice stays
            // visible; others get plain white text.
            if (i == selectedSeason && grid.hasFocus()) {
                tv.setBackgroundResource(R.drawable.item_rv_bg_s);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else if (i == selectedSeason && !grid.hasFocus()) {
                ViewCompat.setBackground(tv,null);
                tv.setTextColor(getResources().getColor(R.color.login_button));
            } else {
                ViewCompat.setBackground(tv,null);
                tv.setTextColor(getResources().getColor(R.color.white));
            }
            return tv;
        }
    }

    /**
     * One cell per episode, labelled with its episodeNum; the item_series layout root is cast to
     * TextView, so that layout must be a single TextView.
     */
    public class EpisodeAdapter extends BaseAdapter {
        List<SeriesEntry> episodes;
        private int selectedIndex;
        private GridView grid;

        public EpisodeAdapter(GridView grid,List<SeriesEntry> episodes, int selectedIndex) {
            this.episodes = episodes;
            this.selectedIndex = selectedIndex;
            this.grid = grid;
        }

        /**
         * Replaces the list and redraws at once; the grid's own selection index is left as it was.
         */
        private void updateItems(List<SeriesEntry>episodes, int selectedIndex){
            this.episodes = episodes;
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
        public List<SeriesEntry> getItems(){
            return episodes;
        }
        @Override
        public int getCount() {
            return episodes.size();
        }

        @Override
        public Object getItem(int i) {
            return episodes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView tv;
            if(view == null){
                view = LayoutInflater.from(grid.getContext()).inflate(R.layout.item_series, grid, false);
                tv = (TextView)view;
            }else{
                tv = (TextView)view;
            }

            tv.setText(episodes.get(i).episodeNum);
            // Only the selected cell in a focused grid gets the selected background; both other
            // branches give the normal one.
            if (i == selectedPosition && grid.hasFocus()) {
                AppLog.info("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else if (i == selectedPosition && !grid.hasFocus()) {
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            } else {
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }

            return tv;
        }
    }

    /**
     * One cell per series group, labelled "Season" plus the series string of the group's first
     * channel; highlighting follows selectedSeason like SeasonAdapter.
     */
    public class SeriesGroupAdapter extends BaseAdapter {

        List<List<VodChan>> groups;
        private int selectedIndex;
        private GridView grid;

        public SeriesGroupAdapter(GridView grid,List<List<VodChan>> groups, int selectedIndex) {
            this.groups = groups;
            this.selectedIndex = selectedIndex;
            this.grid = grid;

        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            TextView tv;
                // A cell is inflated from gvItem's context on every call, and convertView is used
                // only if inflation gives null.
                View v = LayoutInflater.from(gvItem.getContext()).inflate(R.layout.item_rv, gvItem, false);
                if(v != null) {
                    tv = (TextView) v.findViewById(R.id.tv_range);
                }else{
                    tv = (TextView)convertView;
                }

            // An empty or null group leaves the cell with the layout's own text instead of
            // throwing on get(0).
            if(groups != null && groups.get(i) != null && groups.get(i).size()>0 && groups.get(i).get(0) != null){
                tv.setText("Season" + groups.get(i).get(0).series);
            }

            if (i == selectedSeason && grid.hasFocus()) {
                AppLog.info("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.item_rv_bg_s);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else if (i == selectedSeason && !grid.hasFocus()) {
                ViewCompat.setBackground(tv,null);
                tv.setTextColor(getResources().getColor(R.color.login_button));
            } else {
                ViewCompat.setBackground(tv,null);
                tv.setTextColor(getResources().getColor(R.color.white));
            }
            return tv;
        }

    }

    /**
     * One cell per channel of the shown group, labelled with its getSets value and highlighted
     * from selectedPosition.
     */
    public class ChannelSetAdapter extends BaseAdapter {
        List<VodChan> channels;
        private int selectedIndex;
        private GridView grid;

        public ChannelSetAdapter(GridView grid,List<VodChan> channels, int selectedIndex) {
            this.channels = channels;
            this.selectedIndex = selectedIndex;
            this.grid = grid;
        }

        /**
         * Swaps the shown group and redraws; selectedPosition is kept, so the same index stays
         * highlighted in the new group.
         */
        private void updateItems(List<VodChan>channels, int selectedIndex){
            this.channels = channels;
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
        public List<VodChan> getItems(){
            return channels;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int i) {
            return channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TextView tv;
            if(convertView == null){
                convertView = LayoutInflater.from(grid.getContext()).inflate(R.layout.item_series, grid, false);
                tv = (TextView)convertView;
            }else{
                tv = (TextView)convertView;
            }
            tv.setText(channels.get(i).getSets());
            if (i == selectedPosition && grid.hasFocus()) {
                AppLog.info("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else if (i == selectedPosition && !grid.hasFocus()) {
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            } else {
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }
            return tv;
        }
    }

    /**
     * Refreshes each adapter that exists.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread through postDelayed; redrawing both grids makes their cells
            // pick up the current selectedPosition and focus state.
            if(channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
            }
            if(episodeAdapter != null){
                episodeAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Acts as a debounce: each call drops the pending redraw and posts a new one 50 ms later, so
     * selection and focus events 10 ms apart lead to a single redraw 50 ms after the last one.
     * Nothing is posted before either adapter exists.
     */
    public void scheduleRefresh() {
        if(channelAdapter != null || episodeAdapter != null) {
            removeCallbacks(refreshTask); // prevent refreshing too rapidly
            postDelayed(refreshTask, 50);
        }
    }

    /**
     * Returns without touching any view when there are no episodes. The header is filled only when
     * currentChan is given, and each call replaces the favorite click listener before the grids
     * are rebuilt.
     */
    public void showSeries(VodChanIUD currentChan, SeriesEpisodes currentEpisodes, LXtreamLoginEntry loginEntry){
        if(currentEpisodes == null || currentEpisodes.episodes.size()<=0){
            return;
        }
        if (currentChan != null) {
            tvTitle.setText(currentChan.getChannelTitle());
            setFavoriteState(currentChan.isFavorite);
            Glide.with(getContext()).load(currentChan.channelThumbnails)
                    .apply(new RequestOptions().placeholder(R.drawable.default_vod_icon))
                    .into(seriesLogo);
        }
        favoriteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null) listener.onFavoriteClick();

            }
        });
        buildSeriesLists(currentChan,currentEpisodes,loginEntry);
    }

    /**
     * Runs before the children see the key. On ACTION_DOWN, up from the episode grid near its
     * start goes to the season grid at selectedSeason, and up from the season grid goes to the
     * favorite icon. Down reverses these steps. Each handled case returns true to stop further
     * handling, while left, right, unmatched cases and key releases fall through to super after
     * any logging.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                AppLog.info("vodSeriesView up");
                if (gvItem.isFocused() && getGVPositions()) {
                    AppLog.info("vodSeriesView rvMenu requestFocus");
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    // Clearing the position makes the next getFocus start on the first cell
                    // instead of the one left behind.
                    selectedPosition = -1;
                    return true;
                }else if (rvMenu.isFocused()) {
                    favoriteTv.setFocusable(true);
                    favoriteTv.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                AppLog.info("vodSeriesView down");
                if (rvMenu.isFocused()) {
                    getFocus();
                    return true;
                }else if(favoriteTv.isFocused()){
                    AppLog.info("vodSeriesView rvMenu requestFocus2");
                    rvMenu.setSelection(selectedSeason);
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedPosition = -1;
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLog.info("vodSeriesView left:" + rvMenu.isFocused());
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.info("vodSeriesView right:" + rvMenu.isFocused());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves focus onto the bottom grid and selects selectedPosition there, storing 0 instead of -1
     * so a first entry lands on the first cell.
     */
    public void getFocus(){
        AppLog.info("vodSeriesView getFocus :" +selectedPosition);
        if(selectedPosition == -1){selectedPosition =0;}
        gvItem.setSelection(selectedPosition);
        gvItem.setFocusable(true);
        gvItem.requestFocus();
    }

    /**
     * Returns -1 after focus has moved up to the season grid and until a cell is selected again.
     */
    public int getGvPosition(){
        return selectedPosition;
    }

    /**
     * Returns the season index only while the season grid itself holds focus, and -1 otherwise.
     */
    public int getRvFocusedPos(){
        if(rvMenu.isFocused()) {
            return selectedSeason;
        }
        return -1;
    }

    @OnClick(R.id.vod_head_detail_back)
    public void onHeadLayoutClick() {
        if (listener != null) listener.onHeadClick();
    }

    public void setAction(VodActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns without change for a null or empty channel list. The first channel supplies the id
     * for the detail request and the catId for the title and favorite state, and then the whole
     * list is grouped by series.
     */
    public void setData(VodChans vodChans) {

        if(vodChans == null || vodChans.channels == null || vodChans.channels.size() <= 0) return;
        AppLog.info("current cat vodchan size :" + vodChans.channels.size());
        VodChan tmpChan = vodChans.channels.get(0);
        loadMovieInfo(tmpChan.getChannelId());

        Cat cat = DBManager.getCat(tmpChan.catId,"201");
        if (cat != null) {
            tvTitle.setText(cat.getCategoryName());
            setFavoriteState(cat.isFavorite);
        }

        favoriteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null) listener.onFavoriteClick();
            }
        });

        setData(vodChans.channels);

    }

    /**
     * The selected state and the icon always change together, so the look of the icon matches the
     * flag.
     */
    public void setFavoriteState(boolean isFavorite) {
        if (isFavorite) {
            favoriteTv.setSelected(true);
            favoriteTv.setImageResource(R.drawable.ic_channel_favorite);
        } else {
            favoriteTv.setSelected(false);
            favoriteTv.setImageResource(R.drawable.favorite);
        }
    }

    /**
     * Takes a 1-based position and focuses it at once: setPositions(3) selects index 2, and
     * setPositions(0) stores -1, which getFocus turns into 0.
     */
    public void setPositions(int gvFocus){
        AppLog.info("vodseriesView setPosition :" +gvFocus);
        selectedPosition = gvFocus-1;
        getFocus();
    }

    /**
     * Takes a 1-based season that is read when the next list is built: setSeason(2) opens index 1,
     * and setSeason(0) stores -1, which the build clamps to 0.
     */
    public void setSeason(int season){
        selectedSeason = season-1;
    }

    /**
     * Callbacks for the host. onChannelChosen receives a VodChan in both paths, because series
     * episodes are converted before they are passed on.
     */
    public interface VodActionListener {
        void onHeadClick();

        void onChannelChosen(VodChan chan);

        void onFavoriteClick();
    }

    /** Cancels the pending detail request when the view leaves the window. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The request is not started again if the view reattaches; only a later setData call
        // fetches the details again.
        if (movieInfoSubscription != null) {
            movieInfoSubscription.dispose();
        }
    }

}
