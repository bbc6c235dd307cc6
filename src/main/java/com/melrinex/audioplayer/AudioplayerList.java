/*
 * Shows the playing queue as a searchable list and drives playback from it, sharing state with the
 * player service and the player screen through static fields. onCreate stores the instance in
 * context, then init finds the views, wires the listeners and copies PlayerConstants.SONGS_LIST
 * into a full list and a shown list, passing native ads to the adapter when preference counters
 * allow. Taps, transport buttons, repeat and shuffle write PlayerConstants fields such as
 * SONG_NUMBER and the shuffle flag, move the player screen's pager when it exists and signal
 * SONG_CHANGE_HANDLER. Other code refreshes the title and buttons through the static updateUI,
 * changeButton and changeUI, while onResume starts a once-a-second progress loop that onPause
 * stops. Typed text is matched in an AsyncTask, one search at a time, and each result replaces the
 * adapter's rows.
 */
package com.melrinex.audioplayer;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioplayer.adapter.CustomAdapter;
import com.melrinex.audioplayer.adapter.EnchantedPagerAdapter;
import com.melrinex.audioplayer.controls.Controls;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.MediaItem;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;

public class AudioplayerList extends Activity {

	TextView textBufferDuration, textDuration;
	@NonNull
	String LOG_CLASS = "MainActivity";

	/**
	 * Set in onCreate and cleared in onDestroy; updateUI restyles the repeat and shuffle buttons
	 * only while it is non-null.
	 */
	@Nullable
	public static AudioplayerList context;
	/**
	 * The song last shown by updateUI, taken from whichever list SONG_NUMBER currently indexes.
	 */
	@Nullable
	static MediaItem data;

	/**
	 * Static so the static refresh methods can reach the views; getViews reassigns them on each
	 * creation.
	 */
	static ImageView imageViewAlbumArt;
	static TextView playingSong;
	@Nullable
	public static CustomAdapter customAdapter;
	public ListView mediaListView;
	LinearLayout mediaLayout;
	SeekBar progressBar;
	Handler mHandler;
	@NonNull
	public ArrayList<MediaItem> player_song_list = new ArrayList<MediaItem>();

	int progress, position;
	FirebaseAnalytics mFirebaseAnalytics;
	private EditText player_list_edittxt;
	private Button back_from_playerlist_btn, player_list_search_btn;

	public static Button repeat;
	public static Button shuffle;

	@NonNull
	private Handler searchhandler = new Handler();
	@NonNull
	private String search_text = "";
	/**
	 * False from the moment a search is posted until its onPostExecute finds that its query still
	 * equals the typed text.
	 */
	private boolean search_ready_flag = true;

	@NonNull
	private ArrayList<MediaItem> player_song_list_search = new ArrayList<MediaItem>();

	@NonNull
	public ArrayList<MediaItem> player_song_list_temp = new ArrayList<>();

	/**
	 * Adapter row of the last tap; after a search this can differ from SONG_NUMBER, which indexes
	 * SONGS_LIST or the shuffled list.
	 */
	public int player_list_selected_position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Captures the queue index at creation; later taps and shuffle change
		// PlayerConstants.SONG_NUMBER, not this copy.
		position = PlayerConstants.SONG_NUMBER;
		setContentView(R.layout.activity_song_list);

		// Must be set before init, because setListItems hands it to the CustomAdapter constructor.
		context = AudioplayerList.this;

		// Ad setup failures are swallowed so the list still builds.
		try {
			AdSettings_local.ShowingAd(AudioplayerList.this, 126, false, "pl_Activity");
			AdSettings_local.show_bannerAdd(AudioplayerList.this, "pl_Activity", (AdView) findViewById(R.id.MainadView));
		} catch (Exception e) {
		}

		init();
	}

	private void init() {

		// Views must be found before setListeners attaches handlers to them and before
		// setListItems sets the adapter.
		getViews();
		setListeners();

		// Selecting the title view lets a TextView with marquee ellipsizing scroll a long title.
		playingSong.setSelected(true);

		setListItems();

	}

	private void setListItems() {
		try {
			// Both lists start as copies of the same queue: player_song_list stays whole for
			// searching, while player_song_list_temp is what the adapter shows.
			player_song_list.addAll(PlayerConstants.SONGS_LIST);
			player_song_list_temp.addAll(PlayerConstants.SONGS_LIST);
			customAdapter = new CustomAdapter(context, R.layout.player_list_adapter_view, player_song_list_temp);
			mediaListView.setAdapter(customAdapter);

			try {
				// Each opening bumps these counters; the nested checks below pass ads only for
				// users without the purchase flag, when online, when both app counters exceed
				// their fire counts and this screen's ad switch is on.
				AdSettings_local.setInitAppCounter(AudioplayerList.this, "facebook_PlayerListActivity");
				AdSettings_local.setAppCounter(AudioplayerList.this, "facebook_PlayerListActivity");
				AdSettings_local.setAppCounter(AudioplayerList.this, "facebook_reload_req_count");
				if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.purchaseFlag, "InApp"))) {
					if (AdSettings_local.isOnline(AudioplayerList.this)) {
						if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookInitAppCount, "facebook_PlayerListActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookInitFireCount, "facebook_PlayerListActivity"))) {
							if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookAppCounter, "facebook_PlayerListActivity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookFireCounter, "facebook_PlayerListActivity"))) {
								if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.facebook_PlayerListActivity, "facebook_PlayerListActivity"))) {
									// Ads are added only when the queue has more than four songs;
									// StaticVariableClass's list is preferred and
									// MainActivity.mNativeAds is used only when that one is null
									// or empty.
									if (StaticVariableClass.facebook_ad_Obj != null && StaticVariableClass.facebook_ad_Obj.size() > 0 && PlayerConstants.SONGS_LIST.size() > 4) {
										customAdapter.addNativeAd(StaticVariableClass.facebook_ad_Obj);

									} else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0 && PlayerConstants.SONGS_LIST.size() > 4) {
										customAdapter.addNativeAd(MainActivity.mNativeAds, 1);
									}
								}

							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Button btnPause, btnPlay, btnNext, btnPrevious;

	private void getViews() {
		playingSong = findViewById(R.id.textNowPlaying);
		mediaListView = findViewById(R.id.listViewMusic);
		mediaLayout = findViewById(R.id.linearLayoutMusicList);

		btnPause = findViewById(R.id.btnPause);
		btnPlay = findViewById(R.id.btnPlay);

		progressBar = findViewById(R.id.progressBar);

		textBufferDuration = findViewById(R.id.textBufferDuration);
		textDuration = findViewById(R.id.textDuration);


		btnNext = findViewById(R.id.btnNext);
		btnPrevious = findViewById(R.id.btnPrevious);
		repeat = findViewById(R.id.repeatBtn);
		shuffle = findViewById(R.id.shuffleBtn);
		player_list_edittxt = findViewById(R.id.player_list_edittext);
		back_from_playerlist_btn = findViewById(R.id.back_from_playerlist);
		player_list_search_btn = findViewById(R.id.player_searching_button);
		// Created here so seekBarOperation can post to it and onPause can clear it.
		mHandler = new Handler();
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
				// Seeks only when the thumb is released, passing the bar's value, the percentage
				// that seekBarOperation sets, to SongService.setprog.
				SongService.setprog(seekBar.getProgress());
			}
		});


		player_list_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the back button for the search field.
				back_from_playerlist_btn.setVisibility(View.GONE);
				player_list_edittxt.setVisibility(View.VISIBLE);

			}
		});


		back_from_playerlist_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses finish directly, so onBackPressed and its ad logic do not run on this path.
				finish();
			}
		});

		player_list_edittxt.addTextChangedListener(searchTextWatcher);
	}


	public void seekBarOperation() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// With no player yet the update is skipped but the loop still reschedules below.
				// Each onResume starts this self-posting loop, and onPause removes it.
				if (SongService.mp != null) {

					try {
						// Percent played in integer math: 45000 ms of 180000 ms gives 4500000 /
						// 180000 = 25. A zero duration throws ArithmeticException, which the catch
						// swallows, leaving the labels unchanged.
						progress = ((SongService.mp.getCurrentPosition() * 100)
								/ SongService.mp.getDuration());


						final Integer[] time = {

								SongService.mp.getCurrentPosition(),
								SongService.mp.getDuration(), progress };

						// The elapsed and total times that MediaPlayer reports in milliseconds are
						// formatted by UtilFunctions.getDuration.
						textBufferDuration.setText(UtilFunctions
								.getDuration(time[0]));
						textDuration.setText(UtilFunctions.getDuration(time[1]));


						progressBar.setProgress(progress);
					} catch (Exception e) {
					}

				}
				// keep refreshing the progress every second
				mHandler.postDelayed(this, 1000);
			}
		});
	}

	private void setListeners() {
		mediaListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {


						// A tap always lands in SONGS_LIST order, so shuffle is switched off and
						// the pager, if the player screen exists, goes back to the unshuffled list
						// before SONG_NUMBER is set.
						if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
							PlayerConstants.PLAYER_SHUFFLE_Flag = false;

							if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
								AudioPlayerActivity.adapter = new EnchantedPagerAdapter(
										AudioPlayerActivity.context,
										PlayerConstants.SONGS_LIST);

								AudioPlayerActivity.mViewPager.setAdapter(AudioPlayerActivity.adapter);
							}
							try {

								// Rows whose getFalg() is true are skipped, so tapping one leaves
								// SONG_NUMBER and the current path unchanged.
								if (!customAdapter.listOfSongs.get(position).getFalg()) {

									String path = customAdapter.listOfSongs
											.get(position).getPath().toString();

									// The row position can't be used directly because a search may
									// have filtered the rows, so the song is found again in
									// SONGS_LIST by path; if the only match for "ab" sits at queue
									// index 7, a tap on row 0 sets SONG_NUMBER to 7.
									for (int i = 0; i < PlayerConstants.SONGS_LIST
											.size(); i++) {
										if (path.equals(PlayerConstants.SONGS_LIST
												.get(i).getPath().toString())) {
											PlayerConstants.SONG_NUMBER = i;
											CustomAdapter.current_song_path = path;
											break;
										}

									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {

							try {
								// Same lookup as the shuffle branch; here SONG_NUMBER already
								// indexes SONGS_LIST.
								if (!customAdapter.listOfSongs.get(position).getFalg()) {
									String path = customAdapter.listOfSongs
											.get(position).getPath().toString();

									for (int i = 0; i < PlayerConstants.SONGS_LIST
											.size(); i++) {
										if (path.equals(PlayerConstants.SONGS_LIST
												.get(i).getPath().toString())) {
											CustomAdapter.current_song_path = path;
											PlayerConstants.SONG_NUMBER = i;
											break;
										}

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						player_list_selected_position = position;

						// A tap always plays, so the paused flag is cleared before the pager moves
						// and the change message is sent.
						PlayerConstants.SONG_PAUSED = false;
						try {

							if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
								AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
							}

							// The song change is signalled only when a handler is registered.
							if (PlayerConstants.SONG_CHANGE_HANDLER != null) {
								PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Shows the pause button at once to match the cleared paused flag.
						changeButton();
					}
				});


		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Controls.playControl(getApplicationContext());

					// The hint is shown after the play control runs whenever the queue has at most
					// one song.
					if (PlayerConstants.SONGS_LIST.size() <= 1) {
						Toast.makeText(AudioplayerList.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Controls.pauseControl(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Same one-song hint as the play button, shown after the next control runs.
					Controls.nextControl(getApplicationContext());
					if (PlayerConstants.SONGS_LIST.size() <= 1) {
						Toast.makeText(AudioplayerList.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Controls.previousControl(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		repeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// cycles: 1 = repeat one, 2 = repeat list, otherwise off
				PlayerConstants.repeatcount++;
				// Trace: 0 becomes 1 and the current player loops; 1 becomes 2, the list icon
				// shows and looping is cleared; 2 becomes 3, which resets to 0 with the off icon.
				// At count 1 with no player the count still advances but the icon stays.
				if (PlayerConstants.repeatcount == 1) {
					if (SongService.mp != null) {
						SongService.mp.setLooping(true);
						repeat.setBackgroundResource(R.drawable.repeat_one);
					}
				} else if (PlayerConstants.repeatcount == 2) {

					repeat.setBackgroundResource(R.drawable.reapeat_list);

					if (SongService.mp != null) {
						if (SongService.mp.isLooping()) {
							SongService.mp.setLooping(false);
						}
					}
				} else {
					PlayerConstants.repeatcount = 0;
					repeat.setBackgroundResource(R.drawable.repeat_off);
				}

			}
		});

		shuffle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PlayerConstants.CLICK_SHUFFLE_BUTTON = false;

				if (!PlayerConstants.PLAYER_SHUFFLE_Flag) {

					PlayerConstants.PLAYER_SHUFFLE_Flag = true;

					// The player screen fills the shuffled list when it opens; with no player screen yet it is
					// filled here.
					if (PlayerConstants.SHUFFLED_SONGS_LIST.size() != PlayerConstants.SONGS_LIST.size())
						PlayerConstants.SHUFFLED_SONGS_LIST = new ArrayList<>(PlayerConstants.SONGS_LIST);
					// Reshuffled on each turn-on, so [A, B, C] might become [C, A, B].
					Collections.shuffle(PlayerConstants.SHUFFLED_SONGS_LIST);

					shuffle.setBackgroundResource(R.drawable.player_shuffle_on);

					// The pager is rebuilt on the shuffled list before SONG_NUMBER is remapped and
					// moved after it.
					if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
						AudioPlayerActivity.adapter = new EnchantedPagerAdapter(AudioPlayerActivity.context, PlayerConstants.SHUFFLED_SONGS_LIST);

						AudioPlayerActivity.mViewPager.setAdapter(AudioPlayerActivity.adapter);
					}
					try {

						// SONG_NUMBER still indexes SONGS_LIST here; the current song is found by
						// path so playback stays on it, e.g. B at index 1 lands at index 2 in [C,
						// A, B].
						String path = PlayerConstants.SONGS_LIST
								.get(PlayerConstants.SONG_NUMBER).getPath()
								.toString();

						for (int i = 0; i < PlayerConstants.SHUFFLED_SONGS_LIST
								.size(); i++) {
							if (path.equals(PlayerConstants.SHUFFLED_SONGS_LIST
									.get(i).getPath().toString())) {
								PlayerConstants.SONG_NUMBER = i;

								break;
							}

						}


					} catch (Exception e) {
						e.printStackTrace();
					}

					if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
						AudioPlayerActivity.mViewPager
								.setCurrentItem(PlayerConstants.SONG_NUMBER);
					}

				} else {
					// Turning off reverses the mapping: the song at SONG_NUMBER in the shuffled
					// list is found by path in SONGS_LIST.
					PlayerConstants.PLAYER_SHUFFLE_Flag = false;

					if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
						AudioPlayerActivity.adapter = new EnchantedPagerAdapter(AudioPlayerActivity.context, PlayerConstants.SONGS_LIST);

						AudioPlayerActivity.mViewPager.setAdapter(AudioPlayerActivity.adapter);
					}

					shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
					try {

						String path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().toString();

						for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
							if (path.equals(PlayerConstants.SONGS_LIST.get(i).getPath().toString())) {
								PlayerConstants.SONG_NUMBER = i;

								break;
							}

						}


					} catch (Exception e) {
						e.printStackTrace();
					}

					if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
						AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
						AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			// Title and toggle icons refresh only while the service runs, but the buttons and the
			// progress loop start regardless.
			if (UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
				updateUI();
			}

			changeButton();

			seekBarOperation();

			AdSettings_local.setUnsetBannerAd("onresume", AudioplayerList.this);
		} catch (Exception e) {
		}
	}

	/**
	 * Every step sits in one try, so a failure skips the rest of the refresh without reporting it.
	 */
	public static void updateUI() {
		try {
			// SONG_NUMBER indexes the shuffled list while shuffle is on, so the title must come
			// from the same list.
			if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
				data = PlayerConstants.SHUFFLED_SONGS_LIST
						.get(PlayerConstants.SONG_NUMBER);

			} else {
				data = PlayerConstants.SONGS_LIST
						.get(PlayerConstants.SONG_NUMBER);

			}

			if (PlayerConstants.repeatcount == 1) {
				if (context != null) {
					repeat.setBackgroundResource(R.drawable.repeat_one);
				}
			} else if (PlayerConstants.repeatcount == 2) {
				if (context != null) {
					repeat.setBackgroundResource(R.drawable.reapeat_list);
				}
			} else {
				if (context != null) {
					repeat.setBackgroundResource(R.drawable.repeat_off);
				}
			}

			if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
				if (context != null) {
					shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
				}
			} else {
				if (context != null) {
					shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
				}
			}

			// An out-of-range index above throws before this line, leaving the previous title in
			// place.
			playingSong.setText(data.getTitle());

		} catch (Exception e) {
		}

	}

	/**
	 * Exactly one of play and pause is visible: play when SONG_PAUSED, pause otherwise.
	 */
	public static void changeButton() {
		try {
			if (PlayerConstants.SONG_PAUSED) {
				btnPause.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
			} else {
				btnPause.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Refreshes the title and icons first, then the play and pause buttons.
	 */
	public static void changeUI() {

		updateUI();
		changeButton();
	}

	@Override
	protected void onPause() {
		AdSettings_local.setUnsetBannerAd("onpause", AudioplayerList.this);
		// Removing every callback stops the progress loop, the only thing this class posts to
		// mHandler.
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// With context null, updateUI skips its guarded button restyling for this ended screen.
		customAdapter = null;
		context = null;
		AdSettings_local.setUnsetBannerAd("ondestroy", AudioplayerList.this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {


		try {
			// Ad failures never block going back, and super.onBackPressed runs last.
			AdSettings_local.ShowingAd(AudioplayerList.this, 314, false, "back_plActivity");
		} catch (Exception e) {
		}

		try {

			if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.purchaseFlag, "InApp"))) {
				if (AdSettings_local.isOnline(AudioplayerList.this)) {
					// A native ad reload is requested only for users without the purchase flag,
					// when online, with the reload switch on and its counter at or above the fire
					// count; each source that reloads resets that counter.
					if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.facebook_reload_req_count, "facebook_reload_req_count")) && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookAppCounter, "facebook_reload_req_count")) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookFireCounter, "facebook_reload_req_count"))) {
						if (StaticVariableClass.facebook_ad_Obj != null && MainActivity.listNativeAdsManager != null && MainActivity.facebookAdsFlag) {

							MainActivity.listNativeAdsManager.loadAds();
							AdSettings_local.resetAppCounter(AudioplayerList.this, "facebook_reload_req_count");
						}

						if (MainActivity.adLoader != null) {
							// Requests up to four ads when none are held and none are loading, or
							// when a reload was flagged and none is loading; the flag is cleared
							// after the request.
							if ((MainActivity.mNativeAds.size() == 0 && !MainActivity.adLoader.isLoading()) || (!MainActivity.adLoader.isLoading() && MainActivity.reloadNativeAds == true)) {
								MainActivity.tempNativeAds.clear();
								MainActivity.adLoader.loadAds(new AdRequest.Builder().addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
										.addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
										.addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
										.addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
										.addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
										.addTestDevice("108BCAA365365C3FC7B2596934522337")
										.addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
										.addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943").build(), 4);

								MainActivity.reloadNativeAds = false;

								Log.e("ADS", "new Request bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
								AdSettings_local.resetAppCounter(getApplicationContext(), "facebook_reload_req_count");
							}
						}

					}
				}
			}
		} catch (Exception e) {
		}

		super.onBackPressed();
	}

	@NonNull
	private TextWatcher searchTextWatcher = new TextWatcher() {

		public void afterTextChanged(@NonNull Editable s) {

			search_text = s.toString();

			Log.e("searching", "=" + search_text);

			// only start a new search once the previous one has finished
			if (search_ready_flag == true) {

				// While a search is running, later keystrokes only update search_text; the running
				// search starts another for it when it finishes.
				searchhandler.post(new Runnable() {

					@Override
					public void run() {

						// Cleared before the task starts so keystrokes arriving before it finishes
						// don't start a second one.
						search_ready_flag = false;

						Log.e("searching", "=" + search_text);


						new AsyncTaskSearch(search_text);
					}
				});
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * The constructor records the query and starts the task itself, so creating an instance is
	 * enough to run one search.
	 */
	private class AsyncTaskSearch extends AsyncTask<String, String, String> {

		private String query = "";

		public AsyncTaskSearch(String query) {

			// Fixed at creation and compared with search_text when the task ends.
			this.query = query;

			this.execute();
		}

		@Override
		protected void onPreExecute() {

		}

		@NonNull
		@Override
		protected String doInBackground(String... params) {


			try {

				// A non-empty query rebuilds the scratch list; an empty one puts the whole queue
				// back in the shown list.
				if (query.length() > 0) {

					player_song_list_search.clear();
					for (int i = 0; i < player_song_list.size(); i++) {
						MediaItem obj = player_song_list.get(i);

						if (!obj.getFalg()) {
							// For example, "ab" matches title "Abba"; a field shorter than the
							// typed text doesn't match.
							try {

								// prefix match on title, album or artist
								if ((obj.getTitle().regionMatches(true, 0, query, 0, query.length()))
										|| ((obj.getAlbum().regionMatches(true, 0, query, 0, query.length())))
										|| ((obj.getArtist().regionMatches(true, 0, query, 0, query.length())))) {

									player_song_list_search.add(obj);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}

					// From here on both fields refer to the same list object.
					player_song_list_temp = player_song_list_search;

				} else {
					try {
						player_song_list_temp.clear();
						player_song_list_temp.addAll(player_song_list);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				System.gc();

			} catch (Exception e) {

			}

			return "";
		}

		@Override
		protected void onProgressUpdate(String... progress) {


		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// The adapter's data is changed only here, on the UI thread, never in
				// doInBackground. The flag is reset last so the next keystroke can search, unless
				// the text changed meanwhile and a search for it starts here.
				customAdapter.listOfSongs.clear();
				customAdapter.listOfSongs.addAll(player_song_list_temp);
				customAdapter.notifyDataSetChanged();
				// E.g. typing "a" then "ab" quickly: the "a" search ends with search_text "ab", so
				// the flag stays false and an "ab" search starts; when that one ends the texts
				// match and the flag turns true.
				search_ready_flag = query.equals(search_text);
				if (!search_ready_flag) new AsyncTaskSearch(search_text);
			} catch (Exception e) {
			}

		}

	}
}
