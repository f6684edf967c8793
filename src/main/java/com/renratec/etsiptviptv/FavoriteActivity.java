/*
 * Shows the user's favorites in three tabs (live channels, films and series) and lets them open or
 * remove items. Selecting a tab reads the stored login entry and routes on its type string to one
 * of several RxJava loaders. Each loader queries DBManager on the io scheduler, then, on the main
 * thread, builds a new ChannelsFavoriteView or VodGridView and swaps it into contentLayout. Click
 * listeners on those views turn the chosen item into an Intent for the player or a detail screen.
 * Removing a live favorite saves it and reruns the same loader to rebuild the list, while
 * onKeyDown moves D-pad focus between the title, the tabs and the content.
 */
package com.renratec.etsiptviptv;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.PackageFilm;
import com.renratec.etsiptviptv.DB.PackageSeries;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.ChannelsFavoriteView;
import com.renratec.etsiptviptv.widget.RemoveDialogView;
import com.renratec.etsiptviptv.widget.VodGridView;
import com.renratec.protvbox.R;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class FavoriteActivity extends BaseActivity {
	/**
	 * Holds the Disposable of the latest load pipeline that stores its result here; onDestroy
	 * disposes it so that a pending database result is not delivered to a destroyed activity.
	 */
	private Disposable subscription;
	/**
	 * Stays -1 until a tab loader runs; loadLiveTab, loadMovieTab and loadSeriesTab set it to 0, 1
	 * or 2 before starting their query, and onCreate and onResume read it.
	 */
	private int currentTab = -1;

	/**
	 * Shared onError consumer for the load pipelines; it only logs the throwable, so a failed
	 * query leaves the previous content in contentLayout.
	 */
	private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			AppLog.logException(throwable, "");
		}
	};

	/**
	 * Tapping the title row closes the screen, the same as the back icon.
	 */
	@OnClick(R.id.title_layout)
	public void onTitleClick() {
		finish();
	}
	/**
	 * Container for the current tab's list; each show method empties it before adding its new
	 * view, so onKeyDown can treat child 0 as the active list.
	 */
	@BindView(R.id.content_layout)
	FrameLayout contentLayout;

	@BindView(R.id.title_layout)
	TextView titleTV;

	@BindView(R.id.tab_layout)
	TabLayout tabLayout;

	@OnClick(R.id.back_icon)
	public void onBackIconClick() {
		finish();
	}

	/**
	 * Must run after ButterKnife.bind, because it dereferences the bound titleTV and tabLayout.
	 */
	private void setupViews()
	{
		titleTV.setText(R.string.favorite);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// The array order fixes the tab positions that loadTab switches on: 0 is live channels, 1
		// is films and 2 is series.
		String[] tabs = new String[]{getString(R.string.live_channels),getString(R.string.vod_film),getString(R.string.vod_series)};
		for(String tab : tabs) {
			tabLayout.addTab(tabLayout.newTab().setText(tab));
		}

		// Both selection and reselection reload the tab, so tapping the current tab again
		// refreshes it from the database.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				loadTab(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				loadTab(tab.getPosition());
			}
		});
		// Selects the first tab after 200 ms instead of immediately. Because TabLayout
		// auto-selects the first added tab before this listener was attached, select() here
		// arrives as onTabReselected, and that callback also calls loadTab, which is what produces
		// the first content.
		tabLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tabLayout.getTabAt(0) != null) {
					tabLayout.getTabAt(0).select();
				}
			}
		}, 200);

		// Gives the title a visible background only while it has focus, so D-pad users can see
		// when it is selected.
		titleTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.item_xtream_bg_s);
				} else {
					ViewCompat.setBackground(v, null);
				}
			}
		});
	}

	/**
	 * Maps a tab position to its loader; positions outside 0 to 2 load nothing and leave the
	 * current content in place.
	 */
	private void loadTab(int position) {
		if (position == 0) {
			loadLiveTab();
		} else if (position == 1) {
			loadMovieTab();
		}
		else if (position == 2) {
			loadSeriesTab();
		}

	}
	/**
	 * Unlike loadTab, position 0 and any position outside 1 and 2 do nothing here.
	 */
	private void loadSubTab(int position) {
		if (position == 0) {

		} else if (position == 1) {
			loadMovieTab();
		}
		else if (position == 2) {
			loadSeriesTab();
		}

	}

	/**
	 * Live favorites are chosen by login type: "xtream" goes straight to Chan favorites, while any
	 * other type needs a non-empty code before it is passed on.
	 */
	private void loadLiveTab() {
		this.currentTab = 0;
		LXtreamLoginEntry xtreamLoginEntry = LoginTypeStore.getXtreamLoginInfo();
		// With no stored login or a null type, the tab stays blank, because no loader runs.
		if (xtreamLoginEntry != null && xtreamLoginEntry.getType() != null) {
			if (xtreamLoginEntry.getType().equals("xtream")){
				loadChanFavorites();
			}
			else if (!TextUtils.isEmpty(xtreamLoginEntry.getCode())) {
				// The login's type string, not its code, is what loadFavoritesForType matches
				// against; the code only decides whether to try. For example, type "003" with a
				// non-empty code leads to loadChanSUBFavorites.
				loadFavoritesForType(xtreamLoginEntry.getType());
			}

		}
	}

	/**
	 * Same routing as loadLiveTab, but "xtream" reads VodChanIUD rows of media type "movie" and
	 * other types go through loadMovieFavorites.
	 */
	private void loadMovieTab() {
		this.currentTab = 1;
		LXtreamLoginEntry xtreamLoginEntry = LoginTypeStore.getXtreamLoginInfo();
		if (xtreamLoginEntry != null && xtreamLoginEntry.getType() != null) {
			if (xtreamLoginEntry.getType().equals("xtream")){
					loadVodChanIUDFavorites("movie", "xtream");
				}
			else if (!TextUtils.isEmpty(xtreamLoginEntry.getCode())) {
				loadMovieFavorites(xtreamLoginEntry.getType());
			}

		}
	}

	/**
	 * Same routing as loadMovieTab, with "series" as the media type for xtream logins and
	 * loadSeriesFavorites for the others.
	 */
	private void loadSeriesTab() {
		this.currentTab = 2;
		LXtreamLoginEntry xtreamLoginEntry = LoginTypeStore.getXtreamLoginInfo();
		if (xtreamLoginEntry != null && xtreamLoginEntry.getType() != null) {
			if (xtreamLoginEntry.getType().equals("xtream")){
				loadVodChanIUDFavorites("series", "xtream");

			}
			else if (!TextUtils.isEmpty(xtreamLoginEntry.getCode())) {
				loadSeriesFavorites(xtreamLoginEntry.getType());
			}

		}
	}

	/**
	 * "001" and "004" share the Channel table, "003" uses ChanSUB and "002" uses Chan, the same
	 * source as xtream logins; any other string loads nothing.
	 */
	private void loadFavoritesForType(String code) {
		if (code.equals("001") || code.equals("004")) {
			loadChannelFavorites();
		}
		else if (code.equals("003")) {
			loadChanSUBFavorites();
		}
		else if (code.equals("002")){
			loadChanFavorites();
		}
	}

	/**
	 * just(TRUE) is only a trigger: the DBManager call sits inside flatMap so that subscribeOn
	 * moves it to the io thread, and observeOn hands the list back to the main thread for view
	 * work.
	 */
	private void loadChannelFavorites() {
		subscription = Observable.just(Boolean.TRUE)
				.flatMap(new Function<Boolean, Observable<List<Channel>>>() {
					@Override
					public Observable<List<Channel>> apply(Boolean aBoolean) throws Exception {
						List<Channel> channels = DBManager.getFavoriteChannels(true);
						// the whole list is emitted as a single item
						return Observable.just(channels);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Channel>>() {
					@Override
					public void accept(List<Channel> channels) throws Exception {
						// Logs the count before building the view, so an empty favorites list
						// shows as size 0 in the log.
						AppLog.info("favorite data size : " + channels.size());
						showChannelFavorites(channels);
					}
				}, errorHandler);
	}

	/**
	 * Used both for xtream logins and for type "002", and rerun after a Chan favorite is removed,
	 * so that the list view is rebuilt from the updated table.
	 */
	private void loadChanFavorites() {
		Observable.just(Boolean.TRUE)
				.flatMap(new Function<Boolean, Observable<List<Chan>>>() {
					@Override
					public Observable<List<Chan>> apply(Boolean aBoolean) throws Exception {
						List<Chan> chanList = DBManager.getFavoriteChans();
						return Observable.just(chanList);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Chan>>() {
					@Override
					public void accept(List<Chan> chans) throws Exception {
						showChanFavorites(chans);
					}
				});
	}
	/**
	 * Reads ChanSUB favorites for type "003" and rebuilds the view on the main thread; it is also
	 * rerun after a removal from that list.
	 */
	private void loadChanSUBFavorites() {
		subscription = Observable.just(Boolean.TRUE)
				.flatMap(new Function<Boolean, Observable<List<ChanSUB>>>() {
					@Override
					public Observable<List<ChanSUB>> apply(Boolean aBoolean) throws Exception {
						List<ChanSUB> chanList = DBManager.getFavoriteChanSUBs();
						return Observable.just(chanList);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<ChanSUB>>() {
					@Override
					public void accept(List<ChanSUB> chanSUBs) throws Exception {
						showChanSUBFavorites(chanSUBs);
					}
				}, errorHandler);

	}

	/**
	 * Film favorites: "001" and "004" use film packages, "003" uses VodChan rows and "002" uses
	 * VodChanIUD rows of media type "movie"; other codes load nothing.
	 */
	private void loadMovieFavorites(String code) {
		if (code.equals("001")) {
			loadFilmPackageFavorites("001");
		}

		else if (code.equals("004")) {
			loadFilmPackageFavorites("004");
		}

		else if (code.equals("003")) {
			loadMovieVodChanFavorites("003");
		}
		else if (code.equals("002")) {
			loadVodChanIUDFavorites("movie", "002");
		}
	}
	/**
	 * The outer type is used only for display and click routing; the flatMap parameter of the same
	 * name shadows it and receives "movie", so the query always asks DBManager for "movie".
	 */
	private void loadMovieVodChanFavorites(final String type) {
		subscription = Observable.just("movie")
				.flatMap(new Function<String, Observable<List<VodChan>>>() {
					@Override
					public Observable<List<VodChan>> apply(String type) throws Exception {
						List<VodChan> vodChans = DBManager.getFavoriteVodChan(true, type);
						return Observable.just(vodChans);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<VodChan>>() {
					@Override
					public void accept(List<VodChan> vodChans) throws Exception {
						showVodChanFavorites(vodChans, type);
					}
				}, errorHandler);
	}
	/**
	 * Gathers favorites across every film package into one list and shows them once all packages
	 * have been read.
	 */
	private void loadFilmPackageFavorites(String type) {
		final List<VodChannel> channels = new ArrayList<>();
		// The emitted "1" is what reaches getPackagesFilmByType, because the inner parameter
		// shadows the method's type; the outer type is only passed to the view.
		Observable.just("1")
				.flatMap(new Function<String, Observable<PackageFilm>>() {
					@Override
					public Observable<PackageFilm> apply(String type) throws Exception {
						List<PackageFilm> packageFilm = DBManager.getPackagesFilmByType(type);
						return Observable.fromIterable(packageFilm);
					}
				})
				.flatMap(new Function<PackageFilm, Observable<List<VodChannel>>>() {
					@Override
					public Observable<List<VodChannel>> apply(PackageFilm packageFilm) throws Exception {
						List<VodChannel> vodChannels =
								DBManager.getVodFavoriteChannels(packageFilm.getId(), true);
						return Observable.just(vodChannels);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						showVodChannelFavorites(channels, type);
					}
				})
				.subscribe(new Consumer<List<VodChannel>>() {
					@Override
					public void accept(List<VodChannel> vodChannels) throws Exception {
						// Null and empty lists are skipped, so in the 3-and-0 example channels
						// ends with 3 items.
						if (vodChannels != null && vodChannels.size() > 0) {
							channels.addAll(vodChannels);
						}
					}
				}, errorHandler);
	}

	/**
	 * Series favorites: "001" and "004" use PackageSeries rows, "003" uses Cat rows and "002" uses
	 * VodChanIUD rows of media type "series"; other codes load nothing.
	 */
	private void loadSeriesFavorites(String code) {
		if (code.equals("001")) {
			loadPackageSeriesFavorites("001");
		}

		else if (code.equals("004")) {
			loadPackageSeriesFavorites("004");

		}
		else if (code.equals("003")) {
			loadSeriesCatFavorites("003");
		}
		else if (code.equals("002")) {
			loadVodChanIUDFavorites("series", "002");
		}
	}
	/**
	 * The type argument is not part of the query; it is only handed to the grid, which uses it to
	 * label items for click routing.
	 */
	private void loadSeriesCatFavorites(final String type) {
		subscription = Observable.just(Boolean.TRUE)
				.flatMap(new Function<Boolean, Observable<List<Cat>>>() {
					@Override
					public Observable<List<Cat>> apply(Boolean aBoolean) throws Exception {
						List<Cat> cats = DBManager.getFavoriteSeries(true);
						return Observable.just(cats);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Cat>>() {
					@Override
					public void accept(List<Cat> cats) throws Exception {
						showCatFavorites(cats, type);
					}
				}, errorHandler);
	}
	/**
	 * Reads favorite series packages; type, as in the other loaders, only labels the grid.
	 */
	private void loadPackageSeriesFavorites(final String type) {
		Observable.just(Boolean.TRUE)
				.flatMap(new Function<Boolean, Observable<List<PackageSeries>>>() {
					@Override
					public Observable<List<PackageSeries>> apply(Boolean aBoolean) throws Exception {
						List<PackageSeries> packages = DBManager.getFavoritePackagesSeries(true);
						return Observable.just(packages);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<PackageSeries>>() {
					@Override
					public void accept(List<PackageSeries> packageSeries) throws Exception {
						showPackageSeriesFavorites(packageSeries, type);
					}
				}, errorHandler);
	}

	/**
	 * The query is filtered by media type alone ("movie" or "series"); code is carried through to
	 * label the grid and choose the detail screen on click.
	 */
	private void loadVodChanIUDFavorites(final String type, final String code){
		subscription = Observable.just(Boolean.TRUE)
				.flatMap(new Function<Boolean, Observable<List<VodChanIUD>>>() {
					@Override
					public Observable<List<VodChanIUD>> apply(Boolean aBoolean) throws Exception {
						List<VodChanIUD> vodChans = DBManager.getVodChanIUDByType(type);
						return Observable.just(vodChans);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<VodChanIUD>>() {
					@Override
					public void accept(List<VodChanIUD> vodChans) throws Exception {
						showVodChanIUDFavorites(vodChans, type, code);

					}
				}, errorHandler);
	}

	/**
	 * Builds the live list for Chan rows. A long press arms the remove icon on one row, and the
	 * next click either plays the row (state 0) or asks to remove it (state 1); other states
	 * ignore the click.
	 */
	private void showChanFavorites(final List<Chan> chans)
	{
		final ChannelsFavoriteView channelsFavoriteView = new ChannelsFavoriteView(this);
		channelsFavoriteView.setChans(chans);
		channelsFavoriteView.setOnAction(new ChannelsFavoriteView.OnActionListener() {
			@Override
			public void onChannelClick(int position) {
				int uninstallState = channelsFavoriteView.getUninstallIconState();
				if (uninstallState == 0) {
					Chan channel = chans.get(position);
					// Stores the title under "last_channel" before starting the player, which is
					// also given the stream URL and a flag marking that it came from favorites.
					Prefs.putString("last_channel", channel.channelTitle);
					Intent intent = new Intent(FavoriteActivity.this, LiveChannelActivity.class);
					intent.putExtra("current url to player", channel.channelUrl);
					intent.putExtra("intent_type_favorite", "favorite_acitivity");
					startActivity(intent);

				} else if (uninstallState == 1) {
					final RemoveDialogView dialog = new RemoveDialogView(FavoriteActivity.this);
					dialog.setDialogTitle(getString(R.string.remove_from_favorites));
					dialog.setListener(new RemoveDialogView.DeleteDialogListener() {
						@Override
						public void onConfirm() {
							// Reads the row from the list captured when the view was built, so
							// position must still index that same list when the dialog is
							// confirmed.
							Chan channel = chans.get(position);
							channel.isFavorite = false;
							DBManager.saveChannel(channel);
							// Reloading replaces the whole view, which also clears the armed
							// remove icon; only a cancel needs resetUninstallState.
							loadChanFavorites();
						}

						@Override
						public void onCancel() {
							channelsFavoriteView.resetUninstallState();
						}
					});
					dialog.show();
				}
			}

			@Override
			public void onChannelLongClick(int position) {
				channelsFavoriteView.setUninstallIcon(position);
			}
		});
		// Swaps in the new view so that contentLayout keeps a single child, which onKeyDown relies
		// on.
		contentLayout.removeAllViews();
		contentLayout.addView(channelsFavoriteView);
	}
	/**
	 * Same play-or-remove flow as showChanFavorites, for ChanSUB rows, reloading through
	 * loadChanSUBFavorites after removal.
	 */
	private void showChanSUBFavorites(final List<ChanSUB> chans)
	{
		final ChannelsFavoriteView channelsFavoriteView = new ChannelsFavoriteView(this);
		channelsFavoriteView.setChanSUBs(chans);
		channelsFavoriteView.setOnAction(new ChannelsFavoriteView.OnActionListener() {
			@Override
			public void onChannelClick(int position) {
				int uninstallState = channelsFavoriteView.getUninstallIconState();
				if (uninstallState == 0) {
					ChanSUB channel = chans.get(position);
					Prefs.putString("last_channel", channel.channelTitle);
					Intent intent = new Intent(FavoriteActivity.this, LiveChannelActivity.class);
					intent.putExtra("current url to player", channel.channelUrl);
					intent.putExtra("intent_type_favorite", "favorite_acitivity");
					startActivity(intent);

				} else if (uninstallState == 1) {
					final RemoveDialogView dialog = new RemoveDialogView(FavoriteActivity.this);
					dialog.setDialogTitle(getString(R.string.remove_from_favorites));
					dialog.setListener(new RemoveDialogView.DeleteDialogListener() {
						@Override
						public void onConfirm() {
							ChanSUB channel = chans.get(position);
							channel.isFavorite = false;
							DBManager.saveChannel(channel);
							loadChanSUBFavorites();

						}

						@Override
						public void onCancel() {
							channelsFavoriteView.resetUninstallState();
						}
					});
					dialog.show();
				}
			}

			@Override
			public void onChannelLongClick(int position) {
				channelsFavoriteView.setUninstallIcon(position);
			}
		});
		contentLayout.removeAllViews();
		contentLayout.addView(channelsFavoriteView);

	}
	/**
	 * Same play-or-remove flow for Channel rows, used by the "001" and "004" login types.
	 */
	private void showChannelFavorites(final List<Channel> channels)
	{
		final ChannelsFavoriteView channelsFavoriteView = new ChannelsFavoriteView(this);
		channelsFavoriteView.setChannel(channels);
		channelsFavoriteView.setOnAction(new ChannelsFavoriteView.OnActionListener() {
			@Override
			public void onChannelClick(int position) {
                int uninstallState = channelsFavoriteView.getUninstallIconState();
                if (uninstallState == 0) {
                    Channel channel = channels.get(position);
                    Prefs.putString("last_channel", channel.name);
                    Intent intent = new Intent(FavoriteActivity.this, LiveChannelActivity.class);
                    // Unlike the Chan and ChanSUB lists, no URL extra is added here; the name
                    // saved under "last_channel" is the only thing identifying the channel.
                    intent.putExtra("intent_type_favorite", "favorite_acitivity");
                    startActivity(intent);

                } else if (uninstallState == 1) {
                    final RemoveDialogView dialog = new RemoveDialogView(FavoriteActivity.this);
                    dialog.setDialogTitle(getString(R.string.remove_from_favorites));
                    dialog.setListener(new RemoveDialogView.DeleteDialogListener() {
                        @Override
                        public void onConfirm() {
                            Channel channel = channels.get(position);
                            channel.isFavorite = false;
                            DBManager.saveChannel(channel);
                            loadChannelFavorites();

                        }

                        @Override
                        public void onCancel() {
                            channelsFavoriteView.resetUninstallState();
                        }
                    });
                    dialog.show();
                }
            }

			@Override
			public void onChannelLongClick(int position) {
				channelsFavoriteView.setUninstallIcon(position);
			}
		});
		contentLayout.removeAllViews();
		contentLayout.addView(channelsFavoriteView);

	}

	/**
	 * Shows Cat favorites in a grid. Clicks are routed on the label the grid reports, and each
	 * branch casts the callback to the class that the label stands for.
	 */
	private void showCatFavorites(final List<Cat> cats, final String type)
	{
		final VodGridView gridView = new VodGridView(this);
		gridView.setCats(cats, type);
		contentLayout.removeAllViews();
		contentLayout.addView(gridView);
		gridView.setOnAction(new VodGridView.ItemActionListener() {
			@Override
			public void onItemSelected(int position) {

			}

			@Override
			public void onItemLongClick(int position) {

			}

			// Every branch puts the item under the same "vod channel parcelable" key and only
			// changes the target screen, so the cast must match the object the grid built for that
			// label.
			@Override
			public void onItemClick(int position, String type, ChannelCallback callback) {

				Intent intent = new Intent();
				intent.putExtra("vod type", type);
				if(type.equals("package")){
					com.renratec.etsiptviptv.DB.Package p = (com.renratec.etsiptviptv.DB.Package) callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailActivity.class);
					intent.putExtra("vod channel parcelable", p);
				}
				else if (type.equals("vod Channel")) {
					VodChannel vodChan = (VodChannel)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("003")) {
					Cat cat = (Cat) callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailSUBActivity.class);
					intent.putExtra("vod channel parcelable", cat);
				}
				else if (type.equals("vod iud Chan")) {
					VodChanIUD vodChan = (VodChanIUD)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("vod cat type")) {
					Cat cate = (Cat)callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailSUBActivity.class);
					intent.putExtra("vod channel parcelable", cate);
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows the gathered film-package favorites; the grid is added only after its listener is set,
	 * and removeAllViews still runs first, so there is one child.
	 */
	private void showVodChannelFavorites(final List<VodChannel> list, final String type)
	{
		final VodGridView gridView = new VodGridView(this);
		gridView.setVodChannels(list, type);
		contentLayout.removeAllViews();
		gridView.setOnAction(new VodGridView.ItemActionListener() {
			@Override
			public void onItemSelected(int position) {

			}

			@Override
			public void onItemLongClick(int position) {

			}

			@Override
			public void onItemClick(int position, String type, ChannelCallback callback) {
				Intent intent = new Intent();
				intent.putExtra("vod type", type);
				if (type.equals("package")) {
					com.renratec.etsiptviptv.DB.Package p = (com.renratec.etsiptviptv.DB.Package) callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailActivity.class);
					intent.putExtra("vod channel parcelable", p);
				} else if (type.equals("004") || type.equals("001")) {
					VodChannel vodChan = (VodChannel) callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				} else if (type.equals("vod Chan")) {
					VodChan vodChan = (VodChan) callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				} else if (type.equals("vod iud Chan")) {
					VodChanIUD vodChan = (VodChanIUD) callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				startActivity(intent);
			}
		});
		contentLayout.addView(gridView);
	}
	/**
	 * Shows series-package favorites, with "001" or "004" items opening the series detail screen
	 * as Package objects.
	 */
	private void showPackageSeriesFavorites(final List<PackageSeries> list, final String type)
	{
		final VodGridView gridView = new VodGridView(this);
		// The grid takes Package objects, so the PackageSeries rows are converted first.
		gridView.setPackages(PackageUtil.ListToPackage(list), type);
		gridView.setOnAction(new VodGridView.ItemActionListener() {
			@Override
			public void onItemSelected(int position) {

			}

			@Override
			public void onItemLongClick(int position) {

			}

			@Override
			public void onItemClick(int position, String type, ChannelCallback callback) {
				Intent intent = new Intent();
				intent.putExtra("vod type", type);
				if(type.equals("004") || type.equals("001")){
					com.renratec.etsiptviptv.DB.Package p = (com.renratec.etsiptviptv.DB.Package) callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailActivity.class);
					intent.putExtra("vod channel parcelable", p);
				}
				else if (type.equals("vod Chan")) {
					VodChan vodChan = (VodChan)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("vod iud Chan")) {
					VodChanIUD vodChan = (VodChanIUD)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				startActivity(intent);
			}
		});
		contentLayout.removeAllViews();
		contentLayout.addView(gridView);
	}
	/**
	 * Shows VodChan film favorites for the "003" login type.
	 */
	private void showVodChanFavorites(final List<VodChan> list, final String type)
	{
		// Logs the list size before building the grid; a null list would fail here, before any
		// view is created.
		AppLog.info("sub favorite film size :" + list.size());
		final VodGridView gridView = new VodGridView(this);
		gridView.setVodChans(list, type);
		contentLayout.removeAllViews();
		contentLayout.addView(gridView);
		gridView.setOnAction(new VodGridView.ItemActionListener() {
			@Override
			public void onItemSelected(int position) {

			}

			@Override
			public void onItemLongClick(int position) {

			}

			@Override
			public void onItemClick(int position, String type, ChannelCallback callback) {
				Intent intent = new Intent();
				intent.putExtra("vod type", type);
				if(type.equals("package")){
					com.renratec.etsiptviptv.DB.Package p = (com.renratec.etsiptviptv.DB.Package) callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailActivity.class);
					intent.putExtra("vod channel parcelable", p);
				}
				else if (type.equals("vod Channel")) {
					VodChannel vodChan = (VodChannel)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}

				else if (type.equals("003")) {
					VodChan vodChan = (VodChan) callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("vod iud Chan")) {
					VodChanIUD vodChan = (VodChanIUD)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				startActivity(intent);
			}
		});
	}
	/**
	 * Shows VodChanIUD favorites, labelling the grid with the login code rather than the media
	 * type; mediaType is kept only for click routing.
	 */
	private void showVodChanIUDFavorites(final List<VodChanIUD> list, final String mediaType, final String code)
	{
		final VodGridView gridView = new VodGridView(this);
		gridView.setVodChanIUDs(list, code);
		contentLayout.removeAllViews();
		contentLayout.addView(gridView);
		gridView.setOnAction(new VodGridView.ItemActionListener() {
			@Override
			public void onItemSelected(int position) {

			}

			@Override
			public void onItemLongClick(int position) {

			}

			@Override
			public void onItemClick(int position, String type, ChannelCallback callback) {
				Intent intent = new Intent();
				intent.putExtra("vod type", type);
				if (type.equals("package")) {
					com.renratec.etsiptviptv.DB.Package p = (com.renratec.etsiptviptv.DB.Package) callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailActivity.class);
					intent.putExtra("vod channel parcelable", p);
				}
				else if (type.equals("vod Channel")) {
					VodChannel vodChan = (VodChannel)callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("vod Chan")) {
					VodChan vodChan = (VodChan) callback;
					intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("series iud Chan")) {
					VodChanIUD vodChan = (VodChanIUD)callback;
					intent.setClass(FavoriteActivity.this, SeriesDetailSUBActivity.class);
					intent.putExtra("vod channel parcelable", vodChan);
				}
				else if (type.equals("002") || type.equals("xtream")) {
					if (mediaType.equals("movie")) {
						VodChanIUD vodChan = (VodChanIUD)callback;
						intent.setClass(FavoriteActivity.this, FilmDetailActivity.class);
						intent.putExtra("vod channel parcelable", vodChan);
					}

					else if (mediaType.equals("series")) {
						VodChanIUD vodChan = (VodChanIUD)callback;
						intent.setClass(FavoriteActivity.this, SeriesDetailSUBActivity.class);
						intent.putExtra("vod channel parcelable", vodChan);
					}
				}


				startActivity(intent);
			}
		});
	}

	/**
	 * Order matters: the layout must be inflated before ButterKnife binds the views, and binding
	 * must happen before setupViews uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		ButterKnife.bind(this);
		setupViews();
		// currentTab is still -1 here, so this call matches no branch; the first content comes
		// from the delayed tab selection in setupViews.
		loadSubTab(this.currentTab);
	}

	/**
	 * Disposing stops a pending query result from reaching the views after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (subscription != null) {
			subscription.dispose();
		}
	}

	/**
	 * Only logs which tab was last loaded; no reload happens on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		AppLog.info("current favorite position :" + this.currentTab);
	}
	/**
	 * Handles D-pad navigation between title, tabs and content for remote-control use; keys it
	 * does not consume fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the down phase of a key is handled, so a single press moves focus once.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, event);
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

			// Down from the title moves focus into the tab row, making the tabs focusable first so
			// that requestFocus can succeed.
			if (titleTV.isFocused()) {
				tabLayout.setFocusable(true);
				tabLayout.requestFocus();
				return true;
			} else if (tabLayout.hasFocus()) {
				// With no list shown, for example before the first tab loads, the key falls back
				// to default handling.
				if (contentLayout.getChildCount() <= 0) {
					return super.onKeyDown(keyCode, event);
				}
				View v = contentLayout.getChildAt(0);
				if (v instanceof VodGridView) {
					VodGridView gridView = (VodGridView) v;
					// Down from the tabs focuses the first item of whichever list view is showing,
					// grid or channel list; any other child falls through to default handling.
					gridView.setPosition(0);
					gridView.getFocus();
					return true;
				} else if (v instanceof ChannelsFavoriteView) {
					ChannelsFavoriteView channelsView = (ChannelsFavoriteView) v;
					channelsView.setPosition(0);
					channelsView.getCircleFocus();
					return true;
				}

			}

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			// Up from the tabs returns focus to the title, which then shows its highlight through
			// the focus listener.
			if (tabLayout.hasFocus()) {
				titleTV.setFocusable(true);
				titleTV.requestFocus();
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}

}
