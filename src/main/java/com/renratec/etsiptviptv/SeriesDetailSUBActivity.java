/*
 * Fills a series page from one of three sources. The choice depends on the class of the parcelable
 * extra and on the stored login. A Cat reads its series channels from the database. A VodChanIUD
 * with an "xtream" login asks the server for the series info asynchronously. Any other VodChanIUD
 * lists the series-type items of its category. The server request is kept as a subscription and
 * disposed in onDestroy, and the favorite button flips and saves whichever record the extra was.
 */
package com.renratec.etsiptviptv;

import android.os.Bundle;
import android.os.Parcelable;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.SeriesEpisodes;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChans;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.widget.VodSeriesSUBView;
import com.renratec.protvbox.R;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A series started with "vod channel parcelable": a category of the 003 server, whose series
 * items are its episodes, or a series item of an Xtream server, whose episodes the server lists
 * by season (for a 002 series item, the series items of its category).
 */
public class SeriesDetailSUBActivity extends VodPlayActivity {

    /**
     * Set only in the Xtream branch. It stays null otherwise, which onDestroy checks.
     */
    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail_sub);
        setupPlayer();
        final VodSeriesSUBView seriesView = findViewById(R.id.vod_series_sub_view);
        final Parcelable series = getIntent().getParcelableExtra("vod channel parcelable");
        // May be null. The Xtream branch needs it non-null with type "xtream"; otherwise a
        // VodChanIUD falls through to the local branch.
        final LXtreamLoginEntry login = LoginTypeStore.getXtreamLoginInfo();

        if (series instanceof Cat) {
            VodChans episodes = new VodChans();
            episodes.channels = DBManager.getVodChanSeries(((Cat) series).categoryId);
            seriesView.setData(episodes);
        } else if (series instanceof VodChanIUD && login != null && "xtream".equals(login.getType())) {
            // The order of the branches matters: this one must be tested before the plain
            // VodChanIUD branch, which would otherwise take every VodChanIUD.
            final VodChanIUD chan = (VodChanIUD) series;
            // Sends the login's URL, user name and password with the action "get_series_info" and
            // the item's channelId. The result or the error arrives in one of the two consumers
            // below.
            subscription = ApiClient.fetchSeriesInfo(login.getUrl(), login.getUserName(), login.getUserPwd(),
                    "get_series_info", chan.channelId).subscribe(new Consumer<SeriesEpisodes>() {
                @Override
                public void accept(SeriesEpisodes episodes) {
                    // The view also receives the login and the original item along with the
                    // episodes.
                    seriesView.showSeries(chan, episodes, login);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed request is only logged, and the page stays without episodes.
                    AppLog.logException(throwable, "series info");
                }
            });
        } else if (series instanceof VodChanIUD) {
            VodChans episodes = new VodChans();
            episodes.channels = new ArrayList<>();
            // Example: a category of five items, two of them with channelType "series", yields two
            // entries converted by SubToIUDVodChan.
            for (VodChanIUD item : DBManager.getVodChanIUD(((VodChanIUD) series).catId)) {
                // Putting the constant first means an item with a null channelType is skipped
                // instead of throwing.
                if ("series".equals(item.channelType)) episodes.channels.add(PackageUtil.SubToIUDVodChan(item));
            }
            // An extra that is neither a Cat nor a VodChanIUD reaches no branch, so no data is
            // set.
            seriesView.setData(episodes);
        }

        seriesView.setAction(new VodSeriesSUBView.VodActionListener() {
            @Override
            public void onHeadClick() {
                finish();
            }

            @Override
            public void onChannelChosen(VodChan chan) {
                // The chosen channel is played by its channelUrl, and play stops anything already
                // playing.
                play(chan.channelUrl);
            }

            @Override
            public void onFavoriteClick() {
                // The toggle changes the object unpacked from the intent and saves that object. No
                // fresh copy is read from the database.
                if (series instanceof Cat) {
                    Cat cat = (Cat) series;
                    cat.isFavorite = !cat.isFavorite;
                    DBManager.saveCat(cat);
                    seriesView.setFavoriteState(cat.isFavorite);
                } else if (series instanceof VodChanIUD) {
                    VodChanIUD chan = (VodChanIUD) series;
                    chan.isFavorite = !chan.isFavorite;
                    DBManager.saveVodChanIUD(chan);
                    seriesView.setFavoriteState(chan.isFavorite);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is null unless the Xtream branch ran, hence the check.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
