/*
 * A card tile inflated from video_pager_item. It holds a container for a player view created
 * elsewhere, channel name and number labels, a VideoLoadingView, a large icon and a focus frame.
 * Callers drive it through setters and visibility toggles; the player is attached with setPlayer
 * and detached with clearPlayer.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class VideoItemView extends CardView {

    @BindView(R.id.vide_item_layout)
    FlexLayout videoItemView;

    @BindView(R.id.play_view)
    FrameLayout playView;

    @BindView(R.id.chan_name)
    TextView chanName;

    @BindView(R.id.loading_view)
    VideoLoadingView vlView;

    @BindView(R.id.big_icon)
    ImageView bigIcon;

    @BindView(R.id.channel_num)
    TextView chanNum;

    @BindView(R.id.video_view_focus)
    View videoStroke;

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_pager_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Removes every child of the container, so the next setPlayer starts from an empty slot.
     */
    public void clearPlayer() {
        playView.removeAllViews();
    }

    public void setChanNameVisible(boolean visible) {
        chanName.setVisibility(visible? VISIBLE: View.GONE);
    }

    /**
     * Switches to GONE only from VISIBLE; an INVISIBLE icon is left as it is.
     */
    public void hideBigIcon() {
        if (bigIcon.getVisibility() == VISIBLE) {
            bigIcon.setVisibility(View.GONE);
        }
    }

    public VideoLoadingView getLoadingView() {
        return vlView;
    }

    public FrameLayout getPlayView() {
        return playView;
    }

    /**
     * Applies the resource to the inner layout, not to the card itself; it overloads
     * View.setBackground(Drawable) rather than replacing it.
     */
    public void setBackground(int bgResId) {
        this.videoItemView.setBackgroundResource(bgResId);
    }

    public void setChanName(String channelName) {
        this.chanName.setText(channelName);
    }

    public void setChanNum(String channelNum) {
        this.chanNum.setText(channelNum);
    }

    public void setChanNumVisible(boolean visible) {
        this.chanNum.setVisibility(visible?VISIBLE: View.GONE);
    }

    /**
     * addView appends, so an earlier player stays unless clearPlayer ran first. A view still
     * attached to another parent makes addView throw IllegalStateException.
     */
    public void setPlayer(View player) {
        this.playView.addView(player);
    }

    public void setVideoItemViewBackground(boolean v) {
        this.videoStroke.setVisibility(v?VISIBLE:View.GONE);
    }

}
