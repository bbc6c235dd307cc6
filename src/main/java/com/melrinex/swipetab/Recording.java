/*
 * Shows the device's recordings in a list fragment, mixes native ad rows into the same list, and
 * opens an action dialog (share, set as tone, assign to contact, play all, delete one, delete all)
 * when a recording is tapped. record_data is the single list behind the adapter: recordings and ad
 * rows live side by side, and ad rows are TrackFile entries built with flag true. A tap stores
 * pos, selecte_song_path and audioUri, and the dialog handlers and onActivityResult read those
 * fields later. onCreateView has to create the adapter through showTrimList and set mInflater
 * before either addNativeAd overload runs, because both inflate views and call
 * adapter.notifyDataSetChanged.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.android.gms.ads.AdView;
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

public class Recording extends Fragment
{


	MediaPlayer mediaPlayer;
	public ListView trimlist;
	/**
	 * List returned by TrackFile.getItems; onCreateView points record_data at this same object, so
	 * both names refer to one list.
	 */
	ArrayList<TrackFile> trackfile;
	@Nullable
	ArrayAdapter<TrackFile> adapter;
	boolean cheakplay = true;
	Uri audioUri;
	boolean log;
	private String extension;
	private TrackFile searchResult;
	@NonNull    Handler seekHandler = new Handler();
	/**
	 * Path of the most recently tapped recording, read by the play-all and set-as handlers.
	 */
	private String selecte_song_path;
	/**
	 * Backs the adapter and holds recording rows and ad rows (getFlag true). The empty list
	 * created here is kept only when loading throws before the assignment in onCreateView.
	 */
	public List<TrackFile> record_data = new ArrayList<TrackFile>();
	private LayoutInflater mInflater;
	private AdChoicesView adChoicesView;
	private NativeAd ad;
	/**
	 * Ads currently placed in the list. Each addNativeAd call unregisters, clears and rebuilds it.
	 */
	@NonNull    private List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
	/**
	 * List position where the first ad row goes. It stays 2 unless onCreateView finds at least 5
	 * recordings, in which case setIndex picks 3, 4 or 5.
	 */
	private int AD_INDEX = 2;

	/**
	 * Index into record_data of the tapped row; the single-delete confirmation removes the row at
	 * this index.
	 */
	private int pos;


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Builds the list from the Recordings items, attaches the banner, and then, if the stored
		// counters and flags allow it, inserts one native ad before wiring the tap handler.
		View rootview = inflater.inflate(R.layout.trimed, container, false);
		trimlist = rootview.findViewById(R.id.trimfile_list);

		try
		{
			trackfile = TrackFile.getItems(getActivity(), "Recordings");
			// clear() empties the starting list before record_data is pointed at the loaded list,
			// so any later change to record_data also changes trackfile.
			record_data.clear();
			record_data = trackfile;
			if (record_data != null)
			{
				// With 4 recordings AD_INDEX stays 2; with 7 it becomes a random 3 to 5, which is
				// always within the list size.
				if (record_data.size() >= 5)
				{
					AD_INDEX = setIndex();
				}

			}
		}
		catch (Exception e)
		{

		}

		// Must be set before showTrimList and addNativeAd, because both use it to inflate ad and
		// row views.
		mInflater = (LayoutInflater)
				getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AdView adView = rootview.findViewById(R.id.MainadView);
		AdSettings_local.show_bannerAdd(getActivity(), "con_Fragment", adView);
		// Creates the adapter first, because both addNativeAd overloads call
		// adapter.notifyDataSetChanged.
		showTrimList();
		// Updates the counters kept under the facebookRecordings key; the nested checks below
		// compare them with their fire thresholds.
		AdSettings_local.setInitAppCounter(getActivity(), "facebookRecordings");
		AdSettings_local.setAppCounter(getActivity(), "facebookRecordings");
		// An ad is placed only when all of these hold: the purchase flag is false, the device is
		// online, the init app count is above its fire count, the app counter is above its fire
		// counter, and the per-screen flag is true. The counter is reset only after an ad is
		// actually added.
		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp")))
		{
			if (AdSettings_local.isOnline(getActivity()))
			{
				if ((AdSettings_local.stringToint(AdSettings_local
						.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookRecordings")) > ((AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookRecordings"))))))
				{
					if ((AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookRecordings"))) > (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookRecordings"))))
					{
						if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookRecordings, "facebookRecordings")))
						{
							// Uses the NativeAd manager when it has loaded. Otherwise it falls
							// back to MainActivity's UnifiedNativeAd list. Both paths need more
							// than 3 rows.
							if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded())
							{
								try
								{
									if (record_data != null && record_data.size() > 3)
									{
										// Takes one ad from the manager and wraps it in a list so
										// the list-based overload can place it.
										ad = MainActivity.listNativeAdsManager.nextNativeAd();
										List<NativeAd> ads = new ArrayList<NativeAd>();
										ads.add(ad);
										addNativeAd(ads);
										AdSettings_local.resetAppCounter(getActivity(), "facebookRecordings");
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0)
							{

								if (record_data != null && record_data.size() > 3)
								{
									// The int argument only selects the UnifiedNativeAd overload;
									// its value is not read.
									addNativeAd(MainActivity.mNativeAds, 1);
									AdSettings_local.resetAppCounter(getActivity(), "facebookRecordings");
								}
							}
						}
					}
				}
			}
		}
		trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, @Nullable View v, int position, long id)
			{
				// Taps on ad rows are ignored, so pos and the path fields always refer to a
				// recording.
				if (record_data.get(position).getFlag()) return;
				pos = position;
				try
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{

						if (v != null)
						{
							ListActivity.listEffect(v);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// audioUri is parsed from the plain path, so audioUri.toString() gives the path
				// back. Share and the contact result depend on that.
				selecte_song_path = record_data.get(pos).getSongPath();
				audioUri = Uri.parse(selecte_song_path);


				try
				{
					final Dialog dialog;
					dialog = new Dialog(getActivity(), R.style.CustomStyle);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.trimfile_custome_dialog);

					LinearLayout Share = dialog.findViewById(R.id.trim_dialog_share);
					LinearLayout mUesas = dialog.findViewById(R.id.trim_dialog_useas);
					LinearLayout mDelete = dialog.findViewById(R.id.trim_dialog_delete);
					LinearLayout playall = dialog.findViewById(R.id.trim_dialog_playall);
					LinearLayout deleteall = dialog.findViewById(R.id.trim_dialog_deleteall);
					LinearLayout assinTocontact = dialog.findViewById(R.id.trim_dialog_contact);
					final TextView Musictitle = dialog.findViewById(R.id.list_dialog_title);
					try
					{
						Musictitle.setText(record_data.get(pos).getSongTitle());
					}
					catch (Exception e)
					{
						// Falls back to fixed text if reading the title throws.
						Musictitle.setText("Unknown Titte");
					}

					assinTocontact.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							// Opens the contact picker with request code 22; onActivityResult uses
							// the picked contact together with audioUri.
							Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
							Recording.this.startActivityForResult(intent, 22);

							dialog.dismiss();
						}
					});


					playall.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (dialog != null)
							{
								dialog.dismiss();
							}

							try
							{
								// Rebuilds the player's global song list and searches it for the
								// tapped recording by exact path match. If no entry matches,
								// SONG_NUMBER keeps whatever value it had before.
								PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());

								for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++)
								{
									String songpath = PlayerConstants.SONGS_LIST.get(i).getPath().toString();

									if (selecte_song_path.equals(songpath))
									{
										PlayerConstants.SONG_NUMBER = i;
										break;

									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();

							}

							// Clears the pause and shuffle flags before playback starts.
							PlayerConstants.SONG_PAUSED = false;
							PlayerConstants.PLAYER_SHUFFLE_Flag = false;
							// Starts SongService when it is not running. Otherwise it asks the
							// running instance to move to a new song, and any error from that call
							// is swallowed. The player screen opens in both cases.
							if (!UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity()))
							{
								Intent intent = new Intent(getActivity(), SongService.class);
								getActivity().startService(intent);
							}
							else
							{
								try
								{
									SongService.player_service.setNextSong();
								}
								catch (Exception e)
								{
								}
							}

							Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
							startActivity(intent);

						}
					});


					Share.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (dialog != null)
							{
								dialog.dismiss();
							}
							// Builds a File from the stored path so it can be turned into a
							// shareable Uri.
							File sharing = new File(audioUri.toString());
							Uri uri;
							Intent intent = new Intent(android.content.Intent.ACTION_SEND).setType("audio/*");

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
							{
								uri = FileProvider.getUriForFile(getContext(), "com.melrinex.audioeditor.provider", sharing);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

							}
							else
							{
								uri = Uri.fromFile(sharing);
							}


							intent.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));
						}
					});

					mUesas.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							// Second dialog for the ringtone options. Each option passes the
							// selected path and a type code to StaticVariableClass.setAudioType
							// and shows a toast only when that call returns true.
							final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
							useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							useasdialog.setContentView(R.layout.useas_dialog);

							LinearLayout Alarmtone = useasdialog.findViewById(R.id.useas_alarmtone);
							LinearLayout Ringtone = useasdialog.findViewById(R.id.useas_ringtone);
							LinearLayout Notification = useasdialog.findViewById(R.id.useas_notification);


							Alarmtone.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									useasdialog.dismiss();
									// set the file as alarm tone
									if (StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity()))
									{
										Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();
									}
								}
							});
							Ringtone.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									try
									{
										useasdialog.dismiss();
										if (StaticVariableClass.setAudioType(selecte_song_path, 3, getActivity()))
										{
											Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG).show();
										}
									}
									catch (Exception e)
									{
									}
								}
							});
							Notification.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									useasdialog.dismiss();
									if (StaticVariableClass.setAudioType(selecte_song_path, RingtoneManager.TYPE_NOTIFICATION, getActivity()))
									{
										Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
									}
								}
							});
							useasdialog.show();
						}
					});

					deleteall.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Closes the action dialog. The dialog declared below shadows it, so
							// inside this handler dialog means the confirmation dialog.
							dialog.dismiss();

							// custom dialog
							final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.fragment_delete_alert);
							Button ok = dialog.findViewById(R.id.cf_ok);
							Button no = dialog.findViewById(R.id.cf_cancel);
							TextView msg = dialog.findViewById(R.id.delete_msg);
							msg.setText(R.string.delete_all_file_text);
							ok.setOnClickListener(new View.OnClickListener()
							{
								// ok button of delete alert dialog
								@Override
								public void onClick(View v)
								{
									try
									{
										// Deletes the file of every recording row and skips ad
										// rows. clear() then also drops the ad rows from the list,
										// while viewAdObect keeps its entries.
										int size = record_data.size();
										for (int j = 0; j < size; j++)
										{

											if (!record_data.get(j).getFlag())
											{
												testDeleteFile(record_data.get(j).getSongPath().toString());
											}
										}

										record_data.clear();
										adapter.notifyDataSetChanged();
										dialog.dismiss();

										try
										{
											// Rebuilds the player's song list. If it is now empty,
											// the player button is swapped back, SongService is
											// stopped and any open player screens are finished.
											PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
											if (PlayerConstants.SONGS_LIST.size() == 0)
											{

												MainActivity.animated_player_button.setVisibility(View.GONE);
												MainActivity.rocketAnimation.stop();
												MainActivity.plain_player_button.setVisibility(View.VISIBLE);


												Intent intent = new Intent(getActivity(), SongService.class);
												getActivity().stopService(intent);

												if (AudioPlayerActivity.context != null)
												{
													AudioPlayerActivity.context.finish();
												}
												if (AudioplayerList.context != null)
												{
													AudioplayerList.context.finish();
												}

											}
										}
										catch (Exception e)
										{
											e.printStackTrace();

										}


									}
									catch (Exception e)
									{
										e.printStackTrace();

									}
									// Notifies the adapter again so the list refreshes even when
									// the block above threw.
									adapter.notifyDataSetChanged();
								}
							});
							// no button of alert dialog
							no.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});


					// buttom onclick of delete.
					mDelete.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();

							// custom dialog
							final Dialog confirmDialog = new Dialog(getActivity(), R.style.CustomStyle);
							confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							confirmDialog.setContentView(R.layout.fragment_delete_alert);
							Button ok = confirmDialog.findViewById(R.id.cf_ok);
							Button no = confirmDialog.findViewById(R.id.cf_cancel);
							ok.setOnClickListener(new View.OnClickListener()
							{
								// ok button of delete alert dialog
								@Override
								public void onClick(View v)
								{
									// Deletes the file for the row at pos, the last tapped
									// recording, and then removes that row from the list after the
									// player-state check.
									testDeleteFile(record_data.get(pos).getSongPath().toString());
									confirmDialog.dismiss();

									try
									{
										PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
										if (PlayerConstants.SONGS_LIST.size() == 0)
										{
											MainActivity.animated_player_button.setVisibility(View.GONE);
											MainActivity.rocketAnimation.stop();
											MainActivity.plain_player_button.setVisibility(View.VISIBLE);

											Intent intent = new Intent(getActivity(), SongService.class);
											getActivity().stopService(intent);

											if (AudioPlayerActivity.context != null)
											{
												AudioPlayerActivity.context.finish();
											}
											if (AudioplayerList.context != null)
											{
												AudioplayerList.context.finish();
											}


										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}

									// Removing by index shifts later rows up one place, including
									// any ad row placed after pos.
									record_data.remove(pos);

									adapter.notifyDataSetChanged();

								}
							});
							// no button of alert dialog
							no.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									confirmDialog.dismiss();
								}
							});
							confirmDialog.show();

						}
					});
					dialog.show();
				} catch(Exception e){
					e.printStackTrace();
			}
		}
		});

		return rootview;
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Passes the lifecycle stage to AdSettings_local for the banner; onResume and onDestroy do
		// the same with their own keys.
		AdSettings_local.setUnsetBannerAd("onpause", getActivity());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AdSettings_local.setUnsetBannerAd("onresume", getActivity());
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AdSettings_local.setUnsetBannerAd("ondestroy", getActivity());
	}



	// show all the track File is list view.
	void showTrimList()
	{
		adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, record_data)
		{
			@NonNull
			@Override
			public View getView(int position, @Nullable View convertView, ViewGroup parent)
			{
				// Ad row. A stored View (added by the NativeAd overload) is returned as it is; a
				// new view is built from the field ad only when SDK_INT is above 99. Any other ad
				// row is drawn with a freshly inflated layout holding MainActivity.getNextAds(),
				// on every call.
				if (record_data.get(position).getFlag())
				{
					if (StaticVariableClass.facebook_ad_Obj.size() > 0 && record_data.get(position).getObj() instanceof View)
					{


						if (Build.VERSION.SDK_INT > 99)
						{
							try
							{
								if (ad != null)
								{
									View adView = mInflater.inflate(R.layout.facebook_native_sample, null);

									// Add the AdOptionsView
									LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
									adChoicesView = new AdChoicesView(getContext(), ad, true);
									adChoicesContainer.addView(adChoicesView);
									ListActivity.inflateAdForNaught(ad, adView, getContext());
									return adView;
								}
								else
								{
									return (View) record_data.get(position).getObj();
								}
							} catch (Exception e)
							{
								// If building the view throws, the stored ad view is returned
								// instead.
								System.gc();
								return (View) record_data.get(position).getObj();
							}
						}
						else
						{
							return (View) record_data.get(position).getObj();
						}

					} else
					{
						// Used for rows from the UnifiedNativeAd overload, whose stored object is
						// a plain Object and not a View.
						LinearLayout adLinearLayout = (LinearLayout) mInflater.inflate(R.layout.native_advance_like_facebook, null);
						UnifiedNativeAdView adView = adLinearLayout
								.findViewById(R.id.ads);
						MainActivity.populateAppInstallAdView(MainActivity.getNextAds(), adView);
						return adLinearLayout;
					}

				}
				else
				{
					ViewHolder2 holder;

					// Recycled views can be ad views, so anything that is not a LinearLayout is
					// inflated fresh. Views inflated in this branch get no tag, so when they are
					// recycled they go to the tag-null branch below, which inflates again and
					// stores the holder.
					if (convertView == null || !(convertView instanceof LinearLayout))
					{
						holder = new ViewHolder2();
						mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
						holder.imageview = convertView.findViewById(R.id.icon);
						holder.textView = convertView.findViewById(R.id.videoname);
						holder.texttype = convertView.findViewById(R.id.videostype);
						holder.textsize = convertView.findViewById(R.id.videosize);

					}
					else
					{

						if (convertView.getTag() != null)
						{
							holder = (ViewHolder2) convertView.getTag();
						}
						else
						{
							holder = new ViewHolder2();
							mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
							holder.imageview = convertView.findViewById(R.id.icon);
							holder.textView = convertView.findViewById(R.id.videoname);
							holder.texttype = convertView.findViewById(R.id.videostype);
							holder.textsize = convertView.findViewById(R.id.videosize);
							convertView.setTag(holder);
							System.gc();
						}
					}

					// Kept in a field, so it always holds the row most recently drawn.
					searchResult = record_data.get(position);

					try
					{
						// Loads album art resized to 100x100 with a placeholder. Any exception,
						// such as Long.valueOf failing on a non-numeric album id, sets the default
						// icon instead.
						Picasso.with(getContext()).load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId()))).resize(100, 100).placeholder(R.drawable.list_song).into(holder.imageview);
					} catch (Exception e)
					{
						e.printStackTrace();
						holder.imageview.setImageResource(R.drawable.list_song);
					}
					holder.textView.setText(searchResult.getSongTitle());

					// Takes the text after the last dot of the trimmed path: "/rec/voice_01.m4a"
					// gives "m4a". A path with no dot gives lastIndexOf -1, so the whole trimmed
					// path is used.
					extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());

					// Second line of the row: a fixed label, the duration formatted by
					// servicestart.getTimeForTrackFormat, and the extension.
					holder.texttype.setText("Record  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " + extension);
					holder.id = position;
				}


				return convertView;
			}
		};
		trimlist.setAdapter(adapter);
	}

	/**
	 * Asks the platform media scanner to index one path. The completion callback does nothing, and
	 * exceptions are swallowed.
	 */
	private void scanMediaCard(String pathname)
	{
		try
		{
			MediaScannerConnection.scanFile(getActivity(), new String[]{pathname}, null, new MediaScannerConnection.OnScanCompletedListener()
			{
				@Override
				public void onScanCompleted(String path, Uri uri)
				{
				}
			});
		} catch (Exception e)
		{

		}
	}

	/**
	 * Copies src to dst through file channels, returning early if src does not exist. transferFrom
	 * copies inChannel.size() bytes starting at position 0, and copy errors are swallowed.
	 */
	private void copyFile(@NonNull File src, @NonNull File dst)
	{

		FileChannel inChannel = null;

		FileChannel outChannel = null;

		try
		{
			if (!src.exists())
			{
				return;
			}

			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			if (outChannel != null && inChannel != null)
				outChannel.transferFrom(inChannel, 0, inChannel.size());

		} catch (Exception e)
		{

		} finally
		{
			// Closes the input channel first and then the output channel, both inside this null
			// check on the input channel.
			if (inChannel != null)
			{
				try
				{
					inChannel.close();
					if (outChannel != null)
					{
						outChannel.close();

					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Deletes the file and then removes the MediaStore audio row whose DATA column equals the same
	 * path, so the media list and the player's song list stop showing it. The result of
	 * File.delete is not checked.
	 */
	public void testDeleteFile(@NonNull String path)
	{
		File fdelete = new File(path);
		fdelete.delete();
		getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
	}


	// when the file is assing to contact then..........

	@Override
	public void onActivityResult(int requestCode, int resultCode, @NonNull Intent returnedIntent)
	{
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// Only request code 22, the contact picker, is handled.
		switch (requestCode)
		{
			case (22):
			{
				// audioUri still holds the recording that opened the dialog.
				if (resultCode == Activity.RESULT_OK)
				{
					try
					{
						Uri contactData = returnedIntent.getData();
						// Assigns the recording held in audioUri to the picked contact and shows a
						// toast only when StaticVariableClass.setRingToneForContact returns true.
						// Any exception is swallowed.
						if (StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), contactData))
						{
							Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e)
					{

					}
				}
				break;
			}
		}
	}

	/**
	 * Places NativeAd rows into record_data. Rows placed by an earlier call are removed first:
	 * their views are unregistered, and then either every flagged row (multi-ad flag) or only the
	 * flagged row at AD_INDEX is removed. The method then builds one view per ad with an
	 * AdChoicesView, shuffles them, and inserts them.
	 */
	public synchronized void addNativeAd(@Nullable List<NativeAd> list)
	{
		if (list == null)
		{
			return;
		}
		if (list.size() < 1)
		{
			return;
		}

		// Only runs when a previous call placed ads; on the first call viewAdObect is empty.
		if (viewAdObect.size() > 0)
		{

			for (int i = 0; i < viewAdObect.size(); i++)
			{
				viewAdObect.get(i).getNativeAds().unregisterView();
			}

			if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse")))
			{


			for (int i = 0; i < record_data.size(); i++)
			{
				if (record_data.get(i).getFlag())
				{
					record_data.remove(i);
				}
			}
		} else if (AD_INDEX < record_data.size() && record_data.get(AD_INDEX).getFlag())
			{
				record_data.remove(AD_INDEX);
			}

			viewAdObect.clear();
			adapter.notifyDataSetChanged();
		}

		viewAdObect.clear();
		// Each ad gets its own inflated view, and the ad and view are stored together so a later
		// call can unregister them.
		for (int i = 0; i < list.size(); ++i)
		{
			View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
			// Add the AdOptionsView
			LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
			adChoicesView = new AdChoicesView(getActivity(), list.get(i), true);
			adChoicesContainer.addView(adChoicesView);
			ListActivity.inflateAd_new_for_gallery(list.get(i), adView, getActivity());

			CustomNativeAdsList customNativeAdsList = new CustomNativeAdsList(list.get(i), adView);
			viewAdObect.add(customNativeAdsList);
		}
		try
		{
			Collections.shuffle(viewAdObect);
		} catch (Exception e)
		{

		}

		if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse")))
		{

			int adIndex = 0;
			int interVal = 20;
			try
			{
				interVal = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Multi mode inserts ads every interVal positions starting at AD_INDEX, cycling
			// through the shuffled ads. Example with AD_INDEX 3, interval 20 and 45 recordings:
			// inserts go in at 3, 23 and 43 (size 48), and i=60 ends the loop. interVal stays 20
			// if the resource lookup throws.
			for (int i = 0; i < record_data.size(); i += interVal)
			{

				try
				{
					if ((AD_INDEX + i) < record_data.size())
					{
						TrackFile trackFile = new TrackFile(viewAdObect.get(adIndex).getViewObj(), true);
						record_data.add((AD_INDEX + i), trackFile);
						adIndex++;
						if (adIndex >= viewAdObect.size())
						{
							adIndex = 0;
						}

					}
				} catch (Exception e)
				{

				}
			}
		}
		else
		{
			// Single mode inserts only the first shuffled ad. add throws if AD_INDEX exceeds the
			// size; onCreateView calls this only with more than 3 rows, and AD_INDEX is then 2 or
			// a setIndex value no larger than the size.
			TrackFile trackFile = new TrackFile(viewAdObect.get(0).getViewObj(), true);
			record_data.add(AD_INDEX, trackFile);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same removal and placement as the NativeAd overload, but without unregistering views. Each
	 * entry stores a new Object as its view, so getView draws these rows from
	 * MainActivity.getNextAds() and not from the ads in this list.
	 */
	public synchronized void addNativeAd(@Nullable List<UnifiedNativeAd> list, int flag)
	{
		if (list == null)
		{
			return;
		}
		if (list.size() < 1)
		{
			return;
		}


		if (viewAdObect.size() > 0)
		{
			if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse")))
			{


				// Removes flagged rows by index while moving forward through the list.
				for (int i = 0; i < record_data.size(); i++)
				{
					if (record_data.get(i).getFlag())
					{
						record_data.remove(i);
					}
				}
			}
			else if (AD_INDEX < record_data.size() && record_data.get(AD_INDEX).getFlag())
			{
				record_data.remove(AD_INDEX );
			}

			viewAdObect.clear();
			adapter.notifyDataSetChanged();
		}
		viewAdObect.clear();
		for ( int i = 0; i < list.size(); ++i )
		{

			CustomNativeAdsList customNativeAdsList = new CustomNativeAdsList(list.get(i), new Object());
			viewAdObect.add(customNativeAdsList);
		}

		try
		{
			Collections.shuffle(viewAdObect);
		} catch (Exception e)
		{

		}

		if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse")))
		{

			int adIndex = 0;
			int interVal = 20;
			try
			{
				interVal = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			for (int i = 0; i < record_data.size(); i += interVal)
			{

				try
				{
					if ((AD_INDEX + i) < record_data.size())
					{
						TrackFile trackFile = new TrackFile(viewAdObect.get(adIndex).getViewObj(), true);
						record_data.add((AD_INDEX + i), trackFile);
						adIndex++;
						if (adIndex >= viewAdObect.size())
						{
							adIndex = 0;
						}

					}
				} catch (Exception e)
				{

				}
			}
		}
		else
		{
			TrackFile trackFile = new TrackFile(viewAdObect.get(0).getViewObj(), true);
			record_data.add(AD_INDEX, trackFile);

		}
		adapter.notifyDataSetChanged();


	}

	/**
	 * Picks a random position from 3 to 5 (nextInt(3) gives 0 to 2, plus 3) and draws again while
	 * it exceeds the list size. onCreateView calls it only when there are at least 5 rows, so the
	 * first draw is always accepted.
	 */
	public int setIndex()
	{
		Random random = new Random();
		int index = 0;
		do  {
			index = random.nextInt(3) + 3;
		}  while(record_data.size()<index);

		return index;


	}


	/**
	 * Converts dp to pixels using the display density and rounds half up: 16 dp at density 2.0
	 * gives 32.5, which becomes 32; at density 1.5 it gives 24.5, which becomes 24.
	 */
	private int convertDpToPixels(int sizeInDp) {
		float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (sizeInDp*scale + 0.5f);
	}
}
