/* Stand-in for ExoPlayer (PlayerView): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** A plain frame that holds the player it shows and the resize mode it is set to. */
public class PlayerView extends FrameLayout {
    public Player player;
    public int resizeMode;
    public boolean useController = true;

    public PlayerView(Context context) {
        super(context);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public static void switchTargetView(Player player, PlayerView oldPlayerView,
                                        PlayerView newPlayerView) {
        if (oldPlayerView != null) {
            oldPlayerView.setPlayer(null);
        }
        if (newPlayerView != null) {
            newPlayerView.setPlayer(player);
        }
    }
}
