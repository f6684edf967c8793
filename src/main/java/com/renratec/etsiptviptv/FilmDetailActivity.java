/*
 * Shows one film taken from the intent and lets the user play it or toggle its favourite flag.
 * onCreate chooses the VodMovieView setter by the film's runtime class, and for a VodChanIUD also
 * by whether the stored Xtream login has type "xtream". The click listener then branches on the
 * same class again to pick the URL field for play and the matching DBManager save method.
 */
package com.renratec.etsiptviptv;

import android.os.Bundle;
import android.os.Parcelable;

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.widget.VodMovieView;
import com.renratec.protvbox.R;

/**
 * A film's details, its Play and Favourite buttons; started with the film in "vod channel
 * parcelable" (a VodChannel of 001/004, a VodChan of 003, a VodChanIUD of 002 or Xtream).
 */
public class FilmDetailActivity extends VodPlayActivity {

    private VodMovieView movieView;
    /**
     * Set once in onCreate and used by both click handlers; a null or unlisted class leaves the
     * view unfilled, and Play and Favourite then do nothing.
     */
    private Parcelable film;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_detail);
        // The player is set up before the listener is attached, so play() has a player by the time
        // Play can be clicked.
        setupPlayer();
        movieView = findViewById(R.id.vod_movie_view);
        film = getIntent().getParcelableExtra("vod channel parcelable");

        if (film instanceof VodChannel) {
            movieView.setChannelData((VodChannel) film);
        } else if (film instanceof VodChan) {
            movieView.setChanData((VodChan) film);
        } else if (film instanceof VodChanIUD) {
            LXtreamLoginEntry login = LoginTypeStore.getXtreamLoginInfo();
            // With no stored login, the non-Xtream setter is used; putting the literal first in
            // equals tolerates a null type.
            if (login != null && "xtream".equals(login.getType())) {
                movieView.setXtreamChanData((VodChanIUD) film);
            } else {
                movieView.setChanIUDData((VodChanIUD) film);
            }
        }

        movieView.setAction(new VodMovieView.ActionListener() {
            @Override
            public void onPlayClick() {
                if (film instanceof VodChannel) {
                    // A VodChannel keeps its stream address in ch, which is also its database key;
                    // the other two kinds use channelUrl.
                    play(((VodChannel) film).ch);
                } else if (film instanceof VodChan) {
                    play(((VodChan) film).channelUrl);
                } else if (film instanceof VodChanIUD) {
                    play(((VodChanIUD) film).channelUrl);
                }
            }

            @Override
            public void onFavoriteClick() {
                if (film instanceof VodChannel) {
                    VodChannel channel = (VodChannel) film;
                    // Flips the in-memory flag, saves the whole entity, then redraws the button
                    // from the same value, so the screen and the database agree.
                    channel.isFavorite = !channel.isFavorite;
                    DBManager.saveVodChannel(channel);
                    movieView.setFavoriteButton(channel.isFavorite);
                } else if (film instanceof VodChan) {
                    VodChan chan = (VodChan) film;
                    chan.isFavorite = !chan.isFavorite;
                    DBManager.saveVodChan(chan);
                    movieView.setFavoriteButton(chan.isFavorite);
                } else if (film instanceof VodChanIUD) {
                    VodChanIUD chan = (VodChanIUD) film;
                    chan.isFavorite = !chan.isFavorite;
                    DBManager.saveVodChanIUD(chan);
                    movieView.setFavoriteButton(chan.isFavorite);
                }
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }
}
