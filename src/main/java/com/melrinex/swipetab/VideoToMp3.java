/*
 * Lists audio tracks from TrackFile.getItems(..., "VideoToAudio") in a ListView and mixes native
 * ad rows into the same list. Ad rows are TrackFile entries whose getFlag() is true. Tapping a
 * track row stores its index, path and Uri in fields, then opens an action dialog: play, share,
 * use as tone, assign to a contact, delete one, or delete all. The nested handlers and
 * onActivityResult read those fields later. onCreateView must load videotomp3_data and build the
 * adapter through showTrimList before addNativeAd runs, because both addNativeAd overloads insert
 * into that list and call adapter.notifyDataSetChanged().
 */
package com.melrinex.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.ListActivity;
import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.TrackFile;
import com.melrinex.audioplayer.AudioPlayerActivity;
import com.melrinex.audioplayer.AudioplayerList;
import com.melrinex.audioplayer.service.SongService;
import com.melrinex.audioplayer.util.PlayerConstants;
import com.melrinex.audioplayer.util.UtilFunctions;
import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdFlags;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.showad.CustomNativeAdsList;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class VideoToMp3 extends Fragment {
	public ListView trimlist;
	/**
	 * Holds the list returned by getItems; once onCreateView runs, videotomp3_data refers to the
	 * same list object.
	 */
	ArrayList<TrackFile> trackfile;
	MediaPlayer mediaPlayer;
	private String selecte_song_path;
	Uri audioUri;
	boolean log,cheakplay = true;
	@Nullable
	ArrayAdapter<TrackFile> adapter;
	@NonNull
	Handler seekHandler = new Handler();
	/**
	 * Row index of the last tapped track, read later by the single-delete confirmation handler.
	 */
	private int pos;
	private TrackFile searchResult;
	/**
	 * Backing list of the adapter, holding both track rows and ad rows; entries are removed or
	 * inserted here, then the adapter is notified.
	 */
	public List<TrackFile> videotomp3_data = new ArrayList<>();
	private LayoutInflater mInflater;
	private String extension;
	/**
	 * Set only when an ad is taken from MainActivity.listNativeAdsManager; while non-null, getView
	 * inflates a fresh ad layout for flagged rows that hold a View.
	 */
	private NativeAd ad;
	private AdChoicesView adChoicesView;
	@NonNull
	private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
	/**
	 * List position of the first ad row: 2 by default, or 3 to 5 from setIndex when at least 5
	 * tracks are loaded.
	 */
	private int AD_INDEX = 2;

	public VideoToMp3() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.trimed, container, false);
		trimlist = rootView.findViewById(R.id.trimfile_list);
		try {
			// If getItems throws, the catch leaves videotomp3_data as the empty list from its
			// initializer.
			trackfile = TrackFile.getItems(getActivity(),"VideoToAudio");
			// Clears the previous list object before the field is pointed at the freshly loaded
			// one.
			videotomp3_data.clear();
			videotomp3_data = trackfile;
			// setIndex is called only with 5 or more tracks, so every draw of 3, 4 or 5 is
			// accepted on the first pass.
			if (videotomp3_data != null && videotomp3_data.size() >= 5) {
				AD_INDEX = setIndex();
			}
		} catch (Exception e) {
		}

		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		AdSettings_local.show_bannerAdd(getActivity(), "con_Fragment", rootView.findViewById(R.id.MainadView));
		// Must run before the ad insertion below, because addNativeAd needs the adapter to exist.
		showTrimList();

		AdSettings_local.setInitAppCounter(getActivity(), "facebookRecordings");
		AdSettings_local.setAppCounter(getActivity(), "facebookRecordings");
		// Ads are inserted only when not purchased, online, the init app count exceeds the init
		// fire count, the app counter exceeds the fire counter, and the recordings key is true. A
		// NativeAd from the loaded manager takes precedence over MainActivity.mNativeAds. Both
		// paths need more than 3 rows and reset the app counter afterwards.
		String getPre = AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp");
		if (!AdSettings_local.toBoolean(getPre)) {
			if (AdSettings_local.isOnline(getActivity())) {
				if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
						AdFlags.FaceboookInitAppCount, "facebookRecordings"))
						>
						AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
								AdFlags.FaceboookInitFireCount, "facebookRecordings"))) {

					if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
							AdFlags.FaceboookAppCounter, "facebookRecordings"))
							>
							AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
									AdFlags.FaceboookFireCounter, "facebookRecordings"))) {

						String checkKey = AdSettings_local.getPreferencesCustom(getActivity(),
								AdFlags.facebookRecordings, "facebookRecordings");
						if (AdSettings_local.toBoolean(checkKey)) {
							if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
								try {
									if (videotomp3_data != null && videotomp3_data.size() > 3) {
										// The single ad is wrapped in a one-element list to match
										// the addNativeAd signature.
										ad = MainActivity.listNativeAdsManager.nextNativeAd();
										List<NativeAd> adlist = new ArrayList<NativeAd>();
										adlist.add(ad);
										addNativeAd(adlist);
										AdSettings_local.resetAppCounter(getActivity(), "facebookRecordings");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0) {
								if (videotomp3_data != null && videotomp3_data.size() > 3) {
									// The extra int argument selects the UnifiedNativeAd overload.
									addNativeAd( MainActivity.mNativeAds,1);
									AdSettings_local.resetAppCounter(getActivity(), "facebookRecordings");
								}
							}
						}
					}
				}
			}
		}

		trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, @Nullable View view, int position, long id) {
				// Ad rows have no file behind them, so taps on them are ignored.
				if (videotomp3_data.get(position).getFlag()) return;
				pos = position;
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
						ListActivity.listEffect(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Kept in fields so the nested dialog handlers and onActivityResult can still use
				// the tapped track after this method returns.
				selecte_song_path = videotomp3_data.get(pos).getSongPath();
				audioUri = Uri.parse(selecte_song_path);
				try {
					final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.trimfile_custome_dialog);
					LinearLayout trimdialog_share = dialog.findViewById(R.id.trim_dialog_share);
					LinearLayout trimdialog_useas = dialog.findViewById(R.id.trim_dialog_useas);
					LinearLayout trimdialog_delete = dialog.findViewById(R.id.trim_dialog_delete);
					LinearLayout trimdialog_player = dialog.findViewById(R.id.trim_dialog_playall);
					LinearLayout trimdialog_deleteall = dialog.findViewById(R.id.trim_dialog_deleteall);
					LinearLayout trimdialog_contact = dialog.findViewById(R.id.trim_dialog_contact);
					TextView song_title = dialog.findViewById(R.id.list_dialog_title);
					try {
						song_title.setText(videotomp3_data.get(pos).getSongTitle());
					} catch (Exception e) {
						song_title.setText("Unknown Titte");
					}
					trimdialog_contact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the contact picker; onActivityResult matches the result by
							// request code 22 and uses audioUri.
							Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(contactIntent, 22);
							dialog.dismiss();
						}
					});
					trimdialog_player.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
							}
							// Rebuilds the global song list and stores the index of the entry
							// whose path equals the selected path. If no entry matches,
							// SONG_NUMBER keeps its previous value.
							PlayerConstants.SONGS_LIST =  UtilFunctions.listOfSongs(getActivity());
							Log.e("created path=", "currente temp=" + PlayerConstants.SONGS_LIST.size());
							for (int j = 0; j < PlayerConstants.SONGS_LIST.size(); j++) {
								Log.e("created path=", "currente=" + selecte_song_path);
								Log.e("created path=", "currente temp=" + PlayerConstants.SONGS_LIST.size());
								String songPath = PlayerConstants.SONGS_LIST.get(j).getPath().toString();
								if (selecte_song_path.equals(songPath)) {
									PlayerConstants.SONG_NUMBER = j;
									break;
								}
							}
							PlayerConstants.SONG_PAUSED = false;
							PlayerConstants.PLAYER_SHUFFLE_Flag = false;
							// Starts SongService if it isn't running; otherwise calls setNextSong
							// on the running instance and ignores any exception from it.
							if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity())) {
								Intent iSong = new Intent(getActivity(), SongService.class);
								getActivity().startService(iSong);
							} else {
								try {
									SongService.player_service.setNextSong();
								} catch (Exception e) {
								}
							}
							Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
							startActivity(intent);
						}
					});
					trimdialog_share.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
							}
							// audioUri was parsed from a plain path, so its string form is that
							// path again. From Android N on, the file is exposed through the
							// FileProvider authority with read permission granted; older versions
							// use a file Uri.
							File file = new File(audioUri.toString());
							Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("audio/*");
							Uri uri;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								uri = FileProvider.getUriForFile(getContext(), "com.melrinex.audioeditor.provider", file);
								shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							} else {
								uri = Uri.fromFile(file);
							}
							shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to_text)));
						}
					});
					// Opens a second dialog whose three options each pass a type value and the
					// selected path to StaticVariableClass.setAudioType. A toast appears only when
					// that call returns true.
					trimdialog_useas.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
							useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							useasdialog.setContentView(R.layout.useas_dialog);
							LinearLayout alamratone = useasdialog.findViewById(R.id.useas_alarmtone);
							LinearLayout ringtone = useasdialog.findViewById(R.id.useas_ringtone);
							LinearLayout notificationtone = useasdialog.findViewById(R.id.useas_notification);
							alamratone.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									useasdialog.dismiss();
									if (StaticVariableClass.setAudioType(selecte_song_path, 1
											, getActivity())) {
										Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
									}
								}
							});
							ringtone.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										useasdialog.dismiss();
										if (StaticVariableClass.setAudioType(selecte_song_path,
												3
												, getActivity())) {
											Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
									}
								}
							});
							notificationtone.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									useasdialog.dismiss();
									if (StaticVariableClass.setAudioType(selecte_song_path,
											RingtoneManager.TYPE_NOTIFICATION
											, getActivity())) {
										Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
									}
								}
							});
							useasdialog.show();
						}
					});
					trimdialog_deleteall.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// This local dialog shadows the action dialog, so the OK and cancel
							// handlers below act on the confirmation dialog only.
							final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.fragment_delete_alert);
							Button btn_ok = dialog.findViewById(R.id.cf_ok);
							Button btn_dismise = dialog.findViewById(R.id.cf_cancel);
							TextView msg = dialog.findViewById(R.id.delete_msg);
							msg.setText(R.string.delete_all_file_text);
							btn_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										// Deletes files only for track rows, then clears the whole
										// list, ad rows included.
										int size = videotomp3_data.size();
										for (int i = 0; i < size; i++) {
											if (!videotomp3_data.get(i).getFlag()) {
												testDeleteFile(videotomp3_data.get(i).getSongPath().toString());
											}
										}
										videotomp3_data.clear();
										adapter.notifyDataSetChanged();
										dialog.dismiss();
										try {
											// When the rebuilt song list is empty, the player
											// button switches to its plain form, SongService is
											// stopped, and any open player activities are
											// finished.
											PlayerConstants.SONGS_LIST =  UtilFunctions.listOfSongs(getContext());
											if (PlayerConstants.SONGS_LIST.size() == 0) {
												MainActivity.animated_player_button.setVisibility(View.GONE);
												MainActivity.rocketAnimation.stop();
												MainActivity.plain_player_button.setVisibility(View.VISIBLE);
												Intent iSong = new Intent(getActivity(), SongService.class);
												getActivity().stopService(iSong);
												if (com.melrinex.audioplayer.AudioPlayerActivity.context != null) {
													com.melrinex.audioplayer.AudioPlayerActivity.context.finish();
												}
												if (AudioplayerList.context != null) {
													AudioplayerList.context.finish();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Runs even when the block above threw, so the list view still
									// refreshes.
									adapter.notifyDataSetChanged();
								}
							});
							btn_dismise.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
					trimdialog_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.fragment_delete_alert);
							Button btn_ok = dialog.findViewById(R.id.cf_ok);
							Button btn_dismise = dialog.findViewById(R.id.cf_cancel);
							btn_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Uses pos captured at tap time. The file and its MediaStore
									// row are deleted first, and the list entry is removed only
									// after the empty-library check.
									testDeleteFile(videotomp3_data.get(pos).getSongPath().toString());
									dialog.dismiss();
									try {
										PlayerConstants.SONGS_LIST =  UtilFunctions.listOfSongs(getContext());
										if (PlayerConstants.SONGS_LIST.size() == 0) {
											MainActivity.animated_player_button.setVisibility(View.GONE);
											MainActivity.rocketAnimation.stop();
											MainActivity.plain_player_button.setVisibility(View.VISIBLE);
											Intent iSong = new Intent(getActivity(), SongService.class);
											getActivity().stopService(iSong);
											if (com.melrinex.audioplayer.AudioPlayerActivity.context != null) {
												com.melrinex.audioplayer.AudioPlayerActivity.context.finish();
											}
											if (AudioplayerList.context != null) {
												AudioplayerList.context.finish();
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									videotomp3_data.remove(pos);
									adapter.notifyDataSetChanged();
								}
							});
							btn_dismise.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		AdSettings_local.setUnsetBannerAd("onpause", getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		AdSettings_local.setUnsetBannerAd("onresume", getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AdSettings_local.setUnsetBannerAd("ondestroy", getActivity());
	}

	void showTrimList() {

		adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, videotomp3_data) {
			@NonNull
			@Override
			public View getView(int position, @Nullable View convertView, ViewGroup parent) {
				ViewHolder2 viewHolder;
				// Flagged rows are ads. Rows added by the NativeAd overload hold an inflated View.
				// Rows added by the UnifiedNativeAd overload hold a plain Object, so they fail the
				// instanceof test and take the else branch.
				if (videotomp3_data.get(position).getFlag()) {

					if ((MainActivity.listNativeAdsManager != null || ad != null) && videotomp3_data.get(position).getObj() instanceof View) {
						if (android.os.Build.VERSION.SDK_INT > 99) {
							try {
								if (ad != null) {
									convertView = mInflater.inflate(R.layout.facebook_native_sample, null);
									LinearLayout adChoicesContainer = convertView.findViewById(R.id.ad_choices_container);
									adChoicesView = new AdChoicesView(getContext(), ad, true);
									adChoicesContainer.addView(adChoicesView);
									ListActivity.inflateAdForNaught(ad, convertView, getContext());
								} else {
									convertView = (View) videotomp3_data.get(position).getObj();
								}
							} catch (Exception e) {
								convertView = (View) videotomp3_data.get(position).getObj();
								System.gc();
							}
						} else {
							convertView = (View) videotomp3_data.get(position).getObj();
						}
					} else {
						// With neither a Facebook manager nor a current ad, or a row holding no
						// prebuilt view, each call builds a new Google native ad view from
						// MainActivity.getNextAds().
						LinearLayout root = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);
						UnifiedNativeAdView unifiedAdView = root.findViewById(R.id.ads);
						MainActivity.populateAppInstallAdView(MainActivity.getNextAds(),unifiedAdView);

						convertView = root;
					}

					return convertView;
				} else {
					searchResult = videotomp3_data.get(position);
					// Reuses a recycled view only if it is a LinearLayout carrying a holder tag.
					// Views inflated in this first branch get no tag, so when recycled they fall
					// to the last branch, which inflates again and sets the tag.
					if (convertView == null || !(convertView instanceof LinearLayout)) {
						viewHolder = new ViewHolder2();
						mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
						viewHolder.imageview = convertView.findViewById(com.facebook.ads.R.id.icon);
						viewHolder.textView = convertView.findViewById(R.id.videoname);
						viewHolder.texttype = convertView.findViewById(R.id.videostype);
						viewHolder.textsize = convertView.findViewById(R.id.videosize);
					} else if (convertView.getTag() != null){
						viewHolder = (ViewHolder2) convertView.getTag();
					}else{
						viewHolder = new ViewHolder2();
						mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
						viewHolder.imageview = convertView.findViewById(com.facebook.ads.R.id.icon);
						viewHolder.textView = convertView.findViewById(R.id.videoname);
						viewHolder.texttype = convertView.findViewById(R.id.videostype);
						viewHolder.textsize = convertView.findViewById(R.id.videosize);
						convertView.setTag(viewHolder);
						System.gc();
					}

					ImageView imgView = viewHolder.imageview;
					try {
						// Loads album art resized to 100x100 with a placeholder. If the album id
						// fails Long.valueOf, the catch shows the default image instead.
						Picasso.with(getContext()).load(UtilFunctions.getAlbumartUri(getContext(),
								Long.valueOf(searchResult.getAlbumId()))).resize(100, 100).placeholder(R.drawable.list_song).into(imgView);
					} catch (Exception e) {
						e.printStackTrace();
						imgView.setImageResource(R.drawable.list_song);
					}

					TextView title = viewHolder.textView;
					title.setText(searchResult.getSongTitle());
					// Takes the text after the last dot of the trimmed path: "/music/a.b.mp3"
					// gives "mp3". A path with no dot gives lastIndexOf -1, so the whole trimmed
					// path is shown.
					extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().
							lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
					TextView txt_type = viewHolder.texttype;
					// Builds the second line, for example "Video To Audio  |  <formatted duration>
					// |  mp3".
					txt_type.setText("Video To Audio"+"  |  "+servicestart.getTimeForTrackFormat((searchResult.getSongDuration()))+"  |  "+"" + extension);
					viewHolder.id = position;
					return convertView;
				}
			}
		};
		trimlist.setAdapter(adapter);
	}

	/**
	 * Asks the media scanner to index one path. The completion callback does nothing, and any
	 * exception is ignored.
	 */
	private void scanMediaCard(final String filePath) // start a media scan of the given path
	{
		try {
			MediaScannerConnection.scanFile(getActivity(),
					new String[]{filePath}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(final String path,
													Uri uri) {
						}
					});
		} catch (Exception e) {
		}

	}

	/**
	 * Returns quietly if the source is missing. Otherwise transferFrom copies source.size() bytes
	 * into the destination starting at position 0. Exceptions during the copy are swallowed, so
	 * the caller gets no failure signal.
	 */
	private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
		if (!sourceFile.exists()) {
			return;
		}
		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			if (destination != null && source != null) {
				destination.transferFrom(source, 0, source.size());
			}
		} catch (Exception e) {
		} finally {
			if (source != null) {
				try {
					source.close();
					if (destination != null) {
						destination.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes the file, then the external audio MediaStore row whose DATA column equals the path.
	 * The second step runs whatever file.delete() returns, so the media index doesn't keep a row
	 * for a removed file.
	 */
	public void testDeleteFile(@NonNull String path) {
		File file = new File(path);
		file.delete();
		getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.MediaColumns.DATA + "=?", new String[]{path});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the contact picker started with request code 22. It passes the stored track
		// path and the picked contact Uri to setRingToneForContact, shows a toast on true, and
		// ignores exceptions.
		if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
			try {
				Uri contactData = data.getData();
				if (StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contactData)) {
					Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * When ads were already inserted, each old ad view is unregistered, and old ad rows are
	 * removed before new ones go in. In multi-ad mode every flagged row is removed; otherwise only
	 * a flagged row at AD_INDEX. Each new ad is then inflated into its own layout, wrapped with
	 * that view, and the wrappers are shuffled. Synchronized on the fragment, like the other
	 * overload, so the two cannot interleave list edits.
	 */
	public synchronized void addNativeAd(@Nullable final List<NativeAd> adObect) {
		if (adObect == null) {
			return;
		}
		if (adObect.size() < 1) {
			return;
		}
		if (viewAdObect.size() > 0) {
			for (int k = 0; k < viewAdObect.size(); k++) {
				viewAdObect.get(k).getNativeAds().unregisterView();
			}
			if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(),
					AdFlags.FaceboookInputGalleryMultiAddTrueFalse,
					"FaceboookInputGalleryMultiAddTrueFalse"))
					) {
				for (int i = 0; i < videotomp3_data.size(); i++) {
					if (videotomp3_data.get(i).getFlag()) {
						videotomp3_data.remove(i);
					}
				}
			} else if (AD_INDEX < videotomp3_data.size() && videotomp3_data.get(AD_INDEX).getFlag()) {
				videotomp3_data.remove(AD_INDEX);
			}
			viewAdObect.clear();
			adapter.notifyDataSetChanged();
		}
		viewAdObect.clear();
		for (int i = 0; i < adObect.size(); i++) {
			View view = mInflater.inflate(R.layout.facebook_native_sample, null);
			LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
			adChoicesView = new AdChoicesView(getActivity(), adObect.get(i), true);
			adChoicesContainer.addView(adChoicesView);
			ListActivity.inflateAd_new_for_gallery(adObect.get(i), view, getActivity());
			viewAdObect.add(new CustomNativeAdsList(adObect.get(i), view));
		}

		try {
			Collections.shuffle(viewAdObect);
		} catch (Exception e) {
		}
		if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(),
				AdFlags.FaceboookInputGalleryMultiAddTrueFalse,
				"FaceboookInputGalleryMultiAddTrueFalse"))) {
			// Gap defaults to 20 unless the facebook_ads_interval resource loads.
			int adIndex = 0;
			int gapInterval = 20;
			try {
				gapInterval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Inserts at AD_INDEX + i while i steps by the gap and stays below the growing size,
			// cycling through the wrappers. With AD_INDEX 3, gap 20 and 45 tracks: inserts at 3
			// (size 46), at 23 (47), at 43 (48), then i = 60 ends the loop. Gaps are counted in
			// list positions that include earlier ads.
			for (int i = 0; i < videotomp3_data.size(); i = i + gapInterval) {
				try {
					if (AD_INDEX + i < videotomp3_data.size()) {
						TrackFile trackFile = new TrackFile(viewAdObect.get(adIndex).getViewObj(), true);
						videotomp3_data.add(AD_INDEX + i, trackFile);
						adIndex++;
						if (adIndex >= viewAdObect.size()) {
							adIndex = 0;
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			// Single mode inserts one ad at AD_INDEX. onCreateView calls this only with more than
			// 3 rows, and AD_INDEX is either 2 or no larger than the size, so the index is in
			// range there.
			TrackFile trackFile = new TrackFile(viewAdObect.get(0).getViewObj(), true);
			videotomp3_data.add(AD_INDEX, trackFile);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The int parameter keeps this overload distinct from the NativeAd one, whose List parameter
	 * has the same erasure. It mirrors that overload, except that no views are unregistered or
	 * inflated: each wrapper gets a new Object() as its view, so getView renders these rows from
	 * MainActivity.getNextAds().
	 */
	public synchronized void addNativeAd(@Nullable final List<UnifiedNativeAd> adObect,int flag) {
		if (adObect == null) {
			return;
		}
		if (adObect.size() < 1) {
			return;
		}
		if (viewAdObect.size() > 0) {
			if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(),
					AdFlags.FaceboookInputGalleryMultiAddTrueFalse,
					"FaceboookInputGalleryMultiAddTrueFalse"))) {
				for (int i = 0; i < videotomp3_data.size(); i++) {
					if (videotomp3_data.get(i).getFlag()) {
						videotomp3_data.remove(i);
					}
				}
			} else if (AD_INDEX < videotomp3_data.size() && videotomp3_data.get(AD_INDEX).getFlag()) {
				videotomp3_data.remove(AD_INDEX);
			}
			viewAdObect.clear();
			adapter.notifyDataSetChanged();
		}
		viewAdObect.clear();
		for (int i = 0; i < adObect.size(); i++) {
			viewAdObect.add(new CustomNativeAdsList(adObect.get(i),new Object()));
		}
		try {
			Collections.shuffle(viewAdObect);
		} catch (Exception e) {
		}
		if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(),
				AdFlags.FaceboookInputGalleryMultiAddTrueFalse,
				"FaceboookInputGalleryMultiAddTrueFalse"))) {
			int adIndex = 0;
			int gapInterval = 20;
			try {
				gapInterval = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = 0; i < videotomp3_data.size(); i = i + gapInterval) {
				try {
					if (AD_INDEX + i < videotomp3_data.size()) {
						TrackFile trackFile = new TrackFile(viewAdObect.get(adIndex).getViewObj(), true);
						videotomp3_data.add(AD_INDEX + i, trackFile);
						adIndex++;
						if (adIndex >= viewAdObect.size()) {
							adIndex = 0;
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			TrackFile trackFile = new TrackFile(viewAdObect.get(0).getViewObj(),
					true);
			videotomp3_data.add(AD_INDEX, trackFile);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Repeats a draw of 3, 4 or 5 until it doesn't exceed the list size. Callers must ensure at
	 * least 3 rows so the loop can finish; with 4 rows, a draw of 5 is rejected and drawn again.
	 */
	public int setIndex() {
		int index = 0;
		do {
			index = new Random().nextInt(3) + 3; // This will give numbers in range 3 - 5.
		} while (videotomp3_data.size() < index);

		return index;
	}

	/**
	 * Scales dp by display density and adds 0.5 before truncating to round: 10 dp at density 2.75
	 * gives 27.5 + 0.5 = 28 px.
	 */
	private int convertDpToPixels(int value) {
		return (int) ((value * getActivity().getResources().getDisplayMetrics().density) + 0.5f);
	}

}
