/*
 * Builds a series page from the local database and plays chosen episodes through the inherited
 * player. setContentView has to come before setupPlayer, because setupPlayer finds its views in
 * this layout. Seasons come from PackageSeries records under the series id, and the listener wires
 * the header, the favorite button and episode choice to finish, a database toggle and play.
 */
package com.renratec.etsiptviptv;

import android.os.Bundle;

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.Package;
import com.renratec.etsiptviptv.DB.PackageSeries;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.widget.VodSeriesView;
import com.renratec.protvbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of the 001/004 servers: started with its package in "vod channel parcelable". Its
 * seasons are the packages under it, each season's episodes the films of that package; a series
 * without seasons is one season of its own films.
 */
public class SeriesDetailActivity extends VodPlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);
        setupPlayer();
        final VodSeriesView seriesView = findViewById(R.id.vod_series_view);
        final Package series = getIntent().getParcelableExtra("vod channel parcelable");

        List<List<VodChannel>> seasons = new ArrayList<>();
        // Example: three seasons holding 4, 0 and 6 films give two seasons, of 4 and 6 episodes;
        // the empty one is dropped.
        for (PackageSeries season : DBManager.getPackagesSeries(series.id)) {
            List<VodChannel> episodes = DBManager.getVodChannels(season.id);
            if (!episodes.isEmpty()) seasons.add(episodes);
        }
        // This covers a series with no seasons and one whose seasons are all empty. The series'
        // own film list is used as the single season, and it may itself be empty.
        if (seasons.isEmpty()) seasons.add(DBManager.getVodChannels(series.id));
        seriesView.bindSeries(seasons, series);

        seriesView.setAction(new VodSeriesView.SeriesActionListener() {
            @Override
            public void onHeaderClick() {
                finish();
            }

            @Override
            public void onFavoriteClick() {
                // The favorite flag is read fresh from the database by the series package's id.
                // When no record is stored, the button does nothing.
                PackageSeries stored = DBManager.getPackageSeries(series.id);
                if (stored == null) return;
                stored.isFavorite = !stored.isFavorite;
                DBManager.savePackageSeries(stored);
                // The view shows the value that was just saved, so the screen and the database
                // agree after each click.
                seriesView.setFavoriteState(stored.isFavorite);
            }

            @Override
            public void onEpisodeChosen(VodChannel channel) {
                // play stops any current playback first, so choosing another episode replaces the
                // running one.
                play(channel.ch);
            }
        });
    }
}
