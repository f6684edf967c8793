/*
 * Shows a movie's detail panel (poster, backdrop, title, director, cast, release date and plot)
 * with play and favorite buttons, and reports clicks to an ActionListener given through setAction.
 * The Vod setters first set the favorite icon and then call a private loader. The loader shows the
 * title and images at once. When the stored login's type matches that loader's code, it also
 * fetches details through ApiClient and fills the text fields when the result arrives.
 * setChannelData and setData fill every field directly, without a fetch. dispatchKeyEvent moves
 * D-pad focus among the title and the two buttons, and mirrors left and right in right-to-left
 * layouts.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropTransformation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.MovieInfo;
import com.renratec.etsiptviptv.DB.MovieInfoIUD;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every constructor ends in initView, so the layout is inflated and bound once per instance
 * however the view is created.
 */
public class VodMovieView extends FrameLayout {


    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.director)
    TextView tvDirector;

    @BindView(R.id.lead_vod)
    TextView tvLead;

    @BindView(R.id.introduction)
    TextView tvIntroduction;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.film_back_bg)
    FlexLayout filmBg;

    @BindView(R.id.film_bg_im)
    ImageView filmImg;

    @BindView(R.id.play_button)
    ImageView playButton;

    @BindView(R.id.favorite_button)
    ImageView favoriteButton;

    private Disposable subscription;

    /**
     * One listener serves both buttons and swaps the focused and normal shapes, so only the button
     * that has focus looks highlighted.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int bgResId;
            if (hasFocus) {
                if (v == playButton) {
                    bgResId = R.drawable.play_button_focuse_shape;
                    playButton.setBackgroundResource(bgResId);
                } else if (v == favoriteButton) {
                    bgResId = R.drawable.play_button_focuse_shape;
                    favoriteButton.setBackgroundResource(bgResId);
                }
            } else {
                if (v == playButton) {
                    bgResId = R.drawable.play_button_normal_shape;
                    playButton.setBackgroundResource(bgResId);
                } else if (v == favoriteButton) {
                    bgResId = R.drawable.play_button_normal_shape;
                    favoriteButton.setBackgroundResource(bgResId);
                }
            }
        }
    };

    // Errors while loading movie details are ignored.
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {

        }
    };

    /**
     * Stays null until setAction is called; the play, favorite and back handlers check for null
     * before calling it.
     */
    private ActionListener actionListener;

    public VodMovieView(Context context) {
        this(context,null);
    }

    public VodMovieView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VodMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation attaches the layout to this view and must come before ButterKnife.bind,
        // because the required-view lookups in the binding search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.vod_info_layout,this);
        ButterKnife.bind(this);

        playButton.setOnFocusChangeListener(focusListener);
        favoriteButton.setOnFocusChangeListener(focusListener);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onPlayClick();
                }
            }
        });

        favoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFavoriteClick();
                }
            }
        });

        // The title is highlighted only while it has focus; the user reaches it by pressing D-pad
        // up from either button.
        tvTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvTitle.setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else {
                    ViewCompat.setBackground(tvTitle, null);
                }
            }
        });

        // Play starts with focus, so a remote user lands on it when the panel opens.
        focusPlayButton();
    }

    private void loadChan(VodChan chan) {
        // Html.fromHtml(...).toString() turns markup and entities into plain text; for example
        // "Tom &amp; Jerry" becomes "Tom & Jerry".
        tvTitle.setText(Html.fromHtml(chan.channelTitle).toString());

        Glide.with(getContext()).load(chan.channelThumbnails).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);

        // The width and height are read when this runs, so the backdrop is requested at whatever
        // size filmImg has at that moment.
        RequestOptions options = new RequestOptions().override(filmImg.getWidth(), filmImg.getHeight()).centerCrop();
        Glide.with(getContext()).load(chan.channelThumbnails).apply(options).into(filmImg);

        LXtreamLoginEntry login = LoginTypeStore.getXtreamLoginInfo();
        // Details are fetched only for the "003" login type. For any other login, only the title
        // and images change, and the director, cast, date and plot views keep their earlier text.
        if (login != null && login.getType().equals("003")) {
            // Only the latest request is kept in subscription; a second load cancels the first,
            // and the last is cancelled on detach.
            if (subscription != null) subscription.dispose();
            subscription = ApiClient.fetchMovieInfo(login.getCode(), String.valueOf(chan.channelId))
                    .subscribe(new Consumer<MovieInfo>() {
                        @Override
                        public void accept(MovieInfo movieInfo) throws Exception {
                            // The result is tagged with the channel it was requested for before it
                            // is shown.
                            movieInfo.setVodChan(chan);
                            setVodChanData(movieInfo);
                        }
                    }, errorConsumer);
        }
    }

    /**
     * Works like loadChan but applies only to the "xtream" login type, and asks the server with
     * its URL, user name, password and the "get_vod_info" action.
     */
    private void loadXtreamChan(VodChanIUD chan) {
        tvTitle.setText(Html.fromHtml(chan.channelTitle).toString());

        Glide.with(getContext()).load(chan.channelThumbnails).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);

        RequestOptions options = new RequestOptions().override(filmImg.getWidth(), filmImg.getHeight()).centerCrop();
        Glide.with(getContext()).load(chan.channelThumbnails).apply(options).into(filmImg);

        LXtreamLoginEntry login = LoginTypeStore.getXtreamLoginInfo();
        if (login != null && login.getType().equals("xtream")) {
            if (subscription != null) subscription.dispose();
            subscription = ApiClient.fetchVodMovieInfo(login.getUrl(), login.getUserName(), login.getUserPwd(), "get_vod_info", chan.channelId)
                    .subscribe(new Consumer<MovieInfo>() {
                        @Override
                        public void accept(MovieInfo movieInfo) throws Exception {
                            // The channel is converted through PackageUtil before it is attached
                            // to the MovieInfo result.
                            movieInfo.setVodChan(PackageUtil.SubToIUDVodChan(chan));
                            setVodChanData(movieInfo);
                        }
                    }, errorConsumer);
        }
    }

    /**
     * Works like loadChan for the "002" login type, but passes the active code from DBManager's
     * user info and receives a MovieInfoIUD.
     */
    private void loadChanIUD(VodChanIUD chan) {
        tvTitle.setText(Html.fromHtml(chan.channelTitle).toString());

        Glide.with(getContext()).load(chan.channelThumbnails).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);

        RequestOptions options = new RequestOptions().override(filmImg.getWidth(), filmImg.getHeight()).centerCrop();
        Glide.with(getContext()).load(chan.channelThumbnails).apply(options).into(filmImg);

        LXtreamLoginEntry login = LoginTypeStore.getXtreamLoginInfo();
        if (login != null && login.getType().equals("002")) {
            if (subscription != null) subscription.dispose();
            subscription = ApiClient.fetchMovieInfoIUD(DBManager.getUserInfo().activeCode, String.valueOf(chan.channelId))
                    .subscribe(new Consumer<MovieInfoIUD>() {
                        @Override
                        public void accept(MovieInfoIUD info) throws Exception {
                            info.setVodChan(chan);
                            setVodChanIUDData(info);
                        }
                    }, errorConsumer);
        }
    }

    private void focusPlayButton() {
        // The view is made focusable first, because requestFocus has no effect on a view that is
        // not focusable.
        playButton.setFocusable(true);
        playButton.requestFocus();
    }

    private void setVodChanData(MovieInfo movieInfo) {
        // Each text line is a localized label followed directly by the fetched value, with no
        // separator added here.
        tvDirector.setText(getContext().getString(R.string.director) + movieInfo.info.director);
        tvLead.setText(getContext().getString(R.string.lead) + movieInfo.info.cast);
        tvDate.setText(getContext().getString(R.string.release_date) + movieInfo.info.releasedate);
        tvIntroduction.setText(getContext().getString(R.string.introduction) + movieInfo.info.plot);
    }

    private void setVodChanIUDData(MovieInfoIUD info) {
        // Only the first vodinfo entry is shown, so the array must hold at least one element.
        tvDirector.setText(getContext().getString(R.string.director) + info.vodinfo[0].director);
        tvLead.setText(getContext().getString(R.string.lead) + info.vodinfo[0].cast);
        tvDate.setText(getContext().getString(R.string.release_date) + info.vodinfo[0].releasedate);
        tvIntroduction.setText(getContext().getString(R.string.introduction) + info.vodinfo[0].plot);
    }

    @OnClick(R.id.back_icon)
    public void backClick() {
        if (actionListener != null) {
            actionListener.onBackClick();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key presses (ACTION_DOWN) are handled. In a left-to-right layout, Left moves from
        // play to favorite and Right moves back; in a right-to-left layout the two keys swap. A
        // case that returns true consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutUtils.isRtl(getContext())) {
                    if (playButton.isFocused()) {
                        favoriteButton.setFocusable(true);
                        favoriteButton.requestFocus();
                        return true;
                    }
                }else {
                    if (favoriteButton.isFocused()) {
                        focusPlayButton();
                    }
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (LayoutUtils.isRtl(getContext())) {
                    if (favoriteButton.isFocused()) {
                        focusPlayButton();
                        return true;
                    }
                }else {
                    if (playButton.isFocused()) {
                        favoriteButton.setFocusable(true);
                        favoriteButton.requestFocus();
                        return true;
                    }
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down moves from the title to play, and Up moves from either button to the title,
                // so the title's highlight listener is the only way it shows its focused look.
                if (tvTitle.isFocused()) {
                    playButton.setFocusable(true);
                    playButton.requestFocus();
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (playButton.isFocused() || favoriteButton.isFocused()) {
                    tvTitle.setFocusable(true);
                    tvTitle.requestFocus();
                    return true;
                }
            }
        }
        // Keys and focus positions not handled above fall through to the normal focus search.
        return super.dispatchKeyEvent(event);
    }

    @OnClick(R.id.tv_title)
    public void titleClick() {
        // A title click acts as back, just like the back icon.
        actionListener.onBackClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing the pending detail request stops its callback from writing into views that are
        // no longer shown.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public void setAction(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setChanData(VodChan vodChan) {
        boolean favorite;
        // For series, the favorite state comes from the category record found by catId and "201".
        // For every other type it comes from the channel's own flag.
        if (vodChan.getChannelType().equals("series")) {
            favorite = DBManager.getCat(vodChan.catId, String.valueOf(201L)).isFavorite;
        }else {
            favorite = vodChan.isFavorite;
        }
        setFavoriteButton(favorite);
        loadChan(vodChan);
    }

    public void setChanIUDData(VodChanIUD vline) {
        // The detail request starts before the favorite icon is set; both steps run on the calling
        // thread.
        loadChanIUD(vline);
        setFavoriteButton(vline.isFavorite);
    }

    public void setChannelData(VodChannel channel) {
        String logo = channel.getLogo();
        // An empty or null logo returns before any view changes, so the panel keeps showing the
        // previous channel.
        if (TextUtils.isEmpty(logo)) {
            return;
        }
        // A logo without ".jpg" or ".png" in it is first passed through AesUtil.decryptAes, with
        // ApiConfig.CONFIG_TOKEN as both key arguments.
        if (!(logo.contains(".jpg") || logo.contains(".png"))) {
            logo = AesUtil.decryptAes(logo, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
        }
        Glide.with(getContext()).load(logo).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(ivLogo);

        RequestOptions options = new RequestOptions().override(filmImg.getWidth(), filmImg.getHeight()).centerCrop();
        Glide.with(getContext()).load(logo).apply(options).into(filmImg);

        tvTitle.setText(Html.fromHtml(channel.name).toString());
        // Only the director label is shown here, because VodChannel gives no director value to
        // this code.
        tvDirector.setText(getContext().getString(R.string.director));
        tvLead.setText(getContext().getString(R.string.lead) + channel.actors);
        tvDate.setText(getContext().getString(R.string.release_date) + channel.date);
        tvIntroduction.setText(getContext().getString(R.string.introduction) + channel.desc);

        setFavoriteButton(channel.isFavorite);
    }

    /**
     * Fills the panel straight from a MovieInfo the caller already has, with no fetch. The
     * backdrop is cropped to filmImg's size and keeps the top of the image. The title is not
     * passed through Html. Date and plot have no labels, and director and cast are left unchanged.
     */
    public void setData(MovieInfo movieInfo) {
        Glide.with(getContext()).load(movieInfo.getInfo().getMovie_image()).into(ivLogo);
        RequestOptions options = RequestOptions.bitmapTransform(new CropTransformation(filmImg.getWidth(), filmImg.getHeight(), CropTransformation.CropType.TOP));
        Glide.with(getContext()).load(movieInfo.getInfo().getMovie_image()).apply(options).into(filmImg);
        tvTitle.setText(movieInfo.movieName);
        tvDate.setText(movieInfo.info.releasedate);
        tvIntroduction.setText(movieInfo.info.plot);
    }

    /**
     * Only the icon changes, with a filled image for favorites and a plain one otherwise. Each
     * call also logs the value.
     */
    public void setFavoriteButton(boolean favorite) {
        AppLog.info("current add :" + favorite);
        if (favorite) {
            favoriteButton.setImageResource(R.drawable.ic_channel_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.favorite);
        }
    }

    public void setXtreamChanData(VodChanIUD vodChan) {
        // The favorite icon is set before the xtream detail request starts.
        setFavoriteButton(vodChan.isFavorite);
        loadXtreamChan(vodChan);
    }

    /**
     * Implemented by the host, which receives the play, favorite and back actions.
     */
    public interface ActionListener {
        void onPlayClick();
        void onFavoriteClick();
        void onBackClick();
    }
}
