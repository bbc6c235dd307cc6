/*
 * Lets the user build an ordered list of audio files and pass them to the servicestart service to
 * be joined into one file. The list is StaticVariableClass.merge_song_data, which is static and
 * shared. Songs are added through ListActivity, and tapping a row opens a dialog to delete it or
 * move it. The merge dialog takes an output name, a use-as choice and an optional transition, then
 * checks free space and reads each song's extension and, from API 16, its sample rate. If every
 * extension and rate matches the first song and no transition is chosen, it writes a list file
 * with one "file '<path>'" line per song and starts the service with flag "merge". Otherwise it
 * sends the paths with flag "dmerge", and either way it then clears the shared list and finishes.
 */
package com.melrinex.audioeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.ffmpeg.servicestart;
import com.melrinex.showad.AdSettings_local;
import com.melrinex.waveformseekbar.RingdroidEditActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The song list is not a field of this class: every handler reads and changes
 * StaticVariableClass.merge_song_data, so clearing it on cancel, on back or after a merge leaves
 * it empty for the next time this screen opens.
 */
public class MergeActivity extends Activity
{
	private ListView merge_audiolist;
	private RelativeLayout addsong, merge, clear, cancel;
	MergeAdapter mergeadapter;
	

	/**
	 * Song paths in merge order, filled while a merge runs and sent to the service as the
	 * "audiolist" extra.
	 */
	@NonNull
	private List<String> path_list = new ArrayList<String>();
    /**
     * Extension of each song, in the same order as path_list; the entry at index 0 is the one
     * every other entry is compared with.
     */
    @NonNull
    private List<String> extension_list = new ArrayList<String>();
    /**
     * Sample rate of each song from API 16, or -1 where it could not be read. The comparison loop
     * reads it by the same index as extension_list, so exactly one entry must be added per song.
     */
    @NonNull
    private List<Integer> sample_rate = new ArrayList<Integer>();
    /**
     * Spinner labels; the selected position is later used as an index into
     * StaticVariableClass.use_as_value, so this order decides which value each label selects.
     */
    @NonNull
    private List<String> use_as_list = new ArrayList<String>();

	private Spinner use_as_spinner;
	private EditText file_name_input;

	/**
	 * Both start true, and the first song whose extension or sample rate differs from the first
	 * song's sets one of them false, which sends the merge down the "dmerge" path.
	 */
	private boolean ext_cheak = true;
    private boolean sample_check = true;

	/**
	 * Collects one "file '<path>'" line per song before it is written to mAudio.txt; set to null
	 * once a merge has started.
	 */
	@Nullable
	private String finalaudiopath = "";

	@NonNull
	private String songname = "";

    /**
     * Transition choice as a string, "0" for none and "1" when chosen. It is sent unchanged as the
     * "transition" extra and reset to "0" each time the merge dialog opens.
     */
    @NonNull
	private String fedin_fedout = "0";

	/**
	 * Result of the last checkMemory call; the merge only goes ahead when it is true.
	 */
	private boolean isMemoryAvailable = false;
    /**
     * Set when an abandoned contact pick is reset, which keeps the same onActivityResult call from
     * finishing the activity.
     */
    private  boolean fnish_flag = false;
    /**
     * Set after the spinner calls StaticVariableClass.getSettingPermission; onResume checks it
     * once and clears it.
     */
    private boolean askedPermission = false;
    /**
     * Spinner id that triggered the permission request, passed back to the denial toast.
     */
    private int selected_defoult_setting;

	FirebaseAnalytics mFirebaseAnalytics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_activity);

		merge_audiolist = this.findViewById(R.id.merge_list_view);

		addsong = this.findViewById(R.id.add_button);
		merge = this.findViewById(R.id.merge_button);
		clear = this.findViewById(R.id.clear_button);
		cancel = this.findViewById(R.id.cancel_button);

		use_as_list.add(getString(R.string.music_text));
    	use_as_list.add(getString(R.string.defoult_ringtone_text));
    	use_as_list.add(getString(R.string.defoult_alarm_text));
    	use_as_list.add(getString(R.string.defoult_notifcation_text));

		// Reset so each new screen starts at index 0, the music entry, which is the only one that
		// skips the write-settings check.
		ListActivity.selected_use_as_list=0;

		// Binds the list view to the shared song list before any handler calls
		// notifyDataSetChanged on mergeadapter.
		mergeShow();

		((MyTracker)getApplication()).getTracker(MyTracker.TrackerName.APP_TRACKER);
		AdSettings_local.ShowingAd(this,106,true,"merge_Activity");
		AdSettings_local.setCounter(322,this,"merge_two_Activity");

		try
		{
			buttonEffect(addsong);

		}
		catch (Exception e)
		{
		}
		addsong.setOnClickListener(new OnClickListener()
		{
		    @Override
			public void onClick(View v)
			{
		    	// Opens ListActivity in "add" mode; onActivityResult refreshes the list only when
		    	// request 2 comes back with resultCode 2.
		    	ListActivity.list_onclik = "add";
				Intent i = new Intent(MergeActivity.this,ListActivity.class);
				i.putExtra("key", "add");
				startActivityForResult(i, 2);

			}
		});

		try
		{
			buttonEffect(cancel);

		}
		catch (Exception e)
		{
		}

		cancel.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The shared list is cleared after finish is requested, so the songs picked here
				// are not kept for the next merge screen.
				MergeActivity.this.finish();
				StaticVariableClass.merge_song_data.clear();
				

			}
		});

		try
		{
			buttonEffect(clear);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		clear.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Empties the shared list in place; the adapter was built over this same list
				// object, so it is notified rather than rebuilt.
				StaticVariableClass.merge_song_data.clear();
				mergeadapter.notifyDataSetChanged();

			}
		});

		try
		{
			buttonEffect(merge);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		merge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A merge needs at least two songs; with fewer, a centred toast is shown instead.
				if (StaticVariableClass.merge_song_data.size() >= 2) {
					// Cleared each time the dialog opens, and the transition goes back to none.
					extension_list.clear();
                    fedin_fedout = "0";

					final Dialog dialog = new Dialog(MergeActivity.this, R.style.CustomStyle);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.merge_dialog_layout);

					Button ok, cancel_d;
					ImageView cheak_fedin_fedout;
					LinearLayout transition_layout;

					ok = dialog.findViewById(R.id.merge_ok);
					cancel_d = dialog.findViewById(R.id.merge_cancel);
					cheak_fedin_fedout = dialog.findViewById(R.id.merge_transition_cheak);
					transition_layout = dialog.findViewById(R.id.merge_transition_layout);

				
					file_name_input = dialog.findViewById(R.id.merge_filename);
					
					// The default name is "AEMerge" followed by the current time in milliseconds;
					// it is replaced below by "<title> AEMerge<millis>" when ListActivity.s_list
					// is set.
					file_name_input.setText("AEMerge" + System.currentTimeMillis());

					transition_layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

                            final Dialog dialog = new Dialog(MergeActivity.this, R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fedinalertdialog);

                            Button fed_ok;
                            fed_ok = dialog.findViewById(R.id.fed_ok);

                            fed_ok.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    fedin_fedout = "1"; // true;
                                    cheak_fedin_fedout.setImageResource(R.drawable.cheak);

                                    dialog.dismiss();

                                }
                            });

                            // Works as a toggle. When off, the explanation dialog is shown and
                            // only its OK turns the transition on and shows the check image; when
                            // on, one tap turns it off with no dialog.
                            if (fedin_fedout.equals("0")) {
                                dialog.show();
                            } else {
                                cheak_fedin_fedout.setImageResource(R.drawable.uncheak);
                                fedin_fedout = "0"; // false;
                            }

						}
					});
					file_name_input.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.showSoftInput(file_name_input, InputMethodManager.SHOW_IMPLICIT);

						}
					});
					// getting filename from list
					if (ListActivity.s_list != null)
						file_name_input.setText(ListActivity.s_list.getSongTitle() + " AEMerge" + System.currentTimeMillis());

					try
					{
						use_as_spinner = dialog.findViewById(R.id.select_type);
						final CusAdapSpinerUseAs adapter = new CusAdapSpinerUseAs(MergeActivity.this, R.layout.spinner_rows, use_as_list);
				    	use_as_spinner.setAdapter(adapter);
				    	use_as_spinner.setOnItemSelectedListener(new OnItemSelectedListener() 
				    	{
				    		 @Override
				    		public void onItemSelected(AdapterView<?> parent, @NonNull View selectedItemView,
				    				int position, long id)
				    		 {
                                 // From API 23, choosing any entry other than id 0 without the
                                 // write-settings permission records the id and asks for the
                                 // permission; onResume moves the spinner back to 0 if it is still
                                 // refused.
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                     if(id!=0)
                                     {
                                         if(!Settings.System.canWrite(MergeActivity.this)) {
                                             selected_defoult_setting = (int) id;
                                             StaticVariableClass.getSettingPermission((int) id, MergeActivity.this);
                                             askedPermission=true;
                                         }
                                     }
                                 }
				    			 // Stored even while permission is pending; onResume's
				    			 // setSelection(0) fires this listener again and resets it to 0.
				    			 ListActivity.selected_use_as_list = (short)position; 
				    			
				    			 (selectedItemView.findViewById(R.id.spiner_icon)).setVisibility(View.GONE);
								 (selectedItemView.findViewById(R.id.icon)).setVisibility(View.GONE);
				    		 }
				    		 @Override
				    		 public void onNothingSelected(AdapterView<?> parent) {
							}
				         });
			    
					}
				    catch (Exception e)
					{
						e.printStackTrace();
					}
					ok.setOnClickListener(new OnClickListener() {

						@Override
						@SuppressLint("NewApi")
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						public void onClick(View v) {
							// Trimmed, so a name made only of spaces counts as empty and gets the
							// filename alert.
							songname = file_name_input.getText().toString().trim();
							
							RingdroidEditActivity.song_type= null;
							// The use-as position indexes StaticVariableClass.use_as_value, and
							// this is set before the name is checked.
							RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];

							if (songname.length() > 0) 
							{
								// A name starting with '.' is refused with a toast, and the dialog
								// stays open.
								if(songname.charAt(0)=='.')
								{
									Toast.makeText(MergeActivity.this,R.string.filename_special_char_alert,  Toast.LENGTH_SHORT).show();
								}
								else if (MainActivity.cheakFileExist("Merged", songname)) 
								{
									// A file with this name already exists in Merged, so the merge
									// steps run only after this confirmation dialog's OK.
									final Dialog confirmDialog = new Dialog(MergeActivity.this,R.style.CustomStyle);
									confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									confirmDialog.setContentView(R.layout.alert);
									Button ok, cancel_d;
									ok = confirmDialog.findViewById(R.id.cf_ok);
									cancel_d = confirmDialog.findViewById(R.id.cf_cancel);

									ok.setOnClickListener(new OnClickListener() {
										@Override
										@SuppressLint("NewApi")
										@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
										public void onClick(View v) {
											// checkMemory sets isMemoryAvailable and, on low
											// space, may show memoryAlert itself; when the flag is
											// false nothing more happens here.
											checkMemory(); 
											
											if(isMemoryAvailable)
											{
												String audioextension="";
												int audiosamplerate = 0;
												for (int index = 0; index < StaticVariableClass.merge_song_data.size(); index++) 
												{
													String file_path_info = StaticVariableClass.merge_song_data.get(index).getSongPath();
													// Takes the text after the last dot, so
													// "/sdcard/Music/a.song.mp3" gives "mp3". A path
													// with no dot gives the whole trimmed path, because
													// lastIndexOf returns -1 and the +1 makes the start
													// index 0.
													String ext = file_path_info.trim().substring(file_path_info.trim().lastIndexOf(".") + 1, file_path_info.trim().length());
													extension_list.add(ext);
													
													path_list.add(file_path_info);
													
													// The first song's extension and sample rate are the
													// reference that all later songs are compared with.
													if(index == 0)
														audioextension = ext;
													
													// MediaExtractor is only used from API 16; below
													// that no rates are added, and the loop below
													// compares extensions only.
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
														MediaExtractor extractor = new MediaExtractor();

														try {
															// A failed setDataSource is only logged and reading
															// continues; any exception from the format read
															// below records -1 for this song.
															extractor.setDataSource(file_path_info);
														} catch (IOException e) {
															e.printStackTrace();
														}

														try {
															// Only track 0 is read, and its sample rate stands
															// for the whole file.
															MediaFormat format = extractor
																	.getTrackFormat(0);
															int samplerate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
															sample_rate.add(samplerate);

															if (index == 0)
																audiosamplerate = samplerate;
														} catch (Exception e) {
															// An unread rate matches no file, so the
															// songs are re-encoded.
															e.printStackTrace();
															sample_rate.add(-1);
														}
														// Released before the next song's extractor is
														// created.
														extractor.release();
													}
												}
												
												
												// Stops at the first mismatch. For example, an mp3
												// at 44100 followed by an mp3 at 48000 passes the
												// extension test at index 1 but fails the rate test,
												// so sample_check becomes false.
												for (int i = 0; i < extension_list.size(); i++) {
													if (extension_list.get(i).equals(audioextension) == false) {
														ext_cheak = false;
														break;
													}
                                                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                                    {
                                                        if (audiosamplerate != sample_rate.get(i)) {
                                                            sample_check = false;
                                                            break;
                                                        }
                                                    }
												}
												// Direct joining needs matching extensions, matching
												// rates and no transition. Anything else becomes
												// "dmerge", which gets the paths and the transition
												// flag instead of a list file.
												if (ext_cheak && fedin_fedout.equals("0") && sample_check)
                                                {
													for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++)

													{
														String file_path_info = StaticVariableClass.merge_song_data.get(i).getSongPath();
														// A quote would end the quoted field of the list line,
														// so it is written as '\'' (close, escaped quote, reopen).
														file_path_info = file_path_info.replace("'", "'\\''");
														
														// Each call rewrites mAudio.txt with every line
														// gathered so far. After the last song it holds one
														// line per song, for example "file '/sdcard/a.mp3'"
														// then "file '/sdcard/b.mp3'".
														finalaudiopath = finalaudiopath + "file " + "'"+file_path_info+"'" + "\n";
														write_file_audio(finalaudiopath);

													}
													
													// The "merge" request carries the list file path,
													// the output name, the shared extension and the
													// paths themselves.
													Intent intent= new Intent(MergeActivity.this,servicestart.class);
													intent.putExtra("filepath",	"" + set_dir_audio());
													intent.putExtra("song_name",songname);
													intent.putExtra("flag","merge");
													intent.putExtra("mext",audioextension);
													intent.putStringArrayListExtra("audiolist",(ArrayList<String>) path_list);
													startService(intent);
													
													path_list.clear();
													// Emptied so the next merge screen starts with no
													// songs.
													StaticVariableClass.merge_song_data.clear();

													finalaudiopath = null;
													MergeActivity.this.finish();
												} 
                                                else 
                                                {
														Log.d("songname=","file path111111111111");

														// The "dmerge" request sends the paths, the
														// transition flag and the output name, with no list
														// file or extension.
														Intent intent = new Intent(MergeActivity.this,servicestart.class);
														intent.putStringArrayListExtra("audiolist",	(ArrayList<String>) path_list);
														intent.putExtra("transition", fedin_fedout);
														intent.putExtra("outputpath", songname);
														intent.putExtra("flag", "dmerge");
														startService(intent);
														path_list.clear();

														StaticVariableClass.merge_song_data.clear();
														finalaudiopath = null;
														MergeActivity.this.finish();
												}

												// This is the outer merge dialog captured from the
												// enclosing click handler.
												dialog.dismiss();
											}
										}
									});
									// Cancelling the confirmation leaves the merge dialog open, so
									// a different name can be entered.
									cancel_d.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											confirmDialog.dismiss();
										}
									});
									confirmDialog.show();

								} 
								else
								{
									// Same steps as the confirmed branch above, reached directly
									// when no file with this name exists.
									checkMemory(); 
									if(isMemoryAvailable)
									{
										String audioextension="";
										int audiosamplerate = 0;
										
										for (int index = 0; index < StaticVariableClass.merge_song_data
												.size(); index++) {
											String file_path_info = StaticVariableClass.merge_song_data
													.get(index).getSongPath();
											
											// Here the rate is read before the extension, but each
											// list still gets one entry per song in the same
											// order.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
												MediaExtractor extractor = new MediaExtractor();

												try {
													extractor.setDataSource(file_path_info);
												} catch (IOException e) {
													e.printStackTrace();
												}
												try {
													MediaFormat format = extractor.getTrackFormat(0);
													int samplerate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
													sample_rate.add(samplerate);
													if (index == 0)
														audiosamplerate = samplerate;
												} 
												catch (Exception e) 
												{
													e.printStackTrace();
													sample_rate.add(-1);
												}
												extractor.release();
											}
											String ext = file_path_info.trim().substring(
													file_path_info.trim()
															.lastIndexOf(".") + 1,
													file_path_info.trim().length());
											extension_list.add(ext);

											path_list.add(file_path_info);

											if (index == 0)
												audioextension = ext;
										}

										// Same first-mismatch comparison as in the confirmed
										// branch.
										try {
											for (int i = 0; i < extension_list
													.size(); i++) {
												if (extension_list.get(i).equals(
														audioextension) == false) {
													ext_cheak = false;
													break;
												}
												else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
													if (audiosamplerate != sample_rate
															.get(i)) {
														sample_check = false;
														break;
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (ext_cheak && fedin_fedout.equals("0") && sample_check)
										{
											for (int i = 0; i < StaticVariableClass.merge_song_data
													.size(); i++)

											{
												try {
													String file_path_info = StaticVariableClass.merge_song_data
															.get(i).getSongPath();
													// Unlike the confirmed branch, a quote is not
													// escaped here. Quotes are replaced by '1', so
													// "/x/it's.mp3" becomes "/x/it1s.mp3", and the old
													// and new File objects are passed to
													// MainActivity.context.copyFile before the new path
													// is listed.
													if(file_path_info.contains("'")){
														
														File oldFile=new File(file_path_info);
														file_path_info=file_path_info.replace("'", "1");
														File newFile=new File(file_path_info);
														MainActivity.context.copyFile(oldFile,newFile);
														
													}

													finalaudiopath = finalaudiopath
															+ "file " + "'"+file_path_info+"'" + "\n";
													write_file_audio(finalaudiopath);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											// Sends the same "merge" extras as the confirmed
											// branch.
											Intent intent = new Intent(MergeActivity.this,servicestart.class);
											intent.putExtra("filepath"	,"" + set_dir_audio());
											intent.putExtra("song_name", songname);
											intent.putExtra("flag", "merge");
											intent.putExtra("mext",audioextension);

											intent.putStringArrayListExtra("audiolist",	(ArrayList<String>) path_list);
											startService(intent);
											

											path_list.clear();

											StaticVariableClass.merge_song_data.clear();

											finalaudiopath = null;
											MergeActivity.this.finish();

										} else {
											Intent intent = new Intent(MergeActivity.this,servicestart.class);
											intent.putStringArrayListExtra("audiolist",	(ArrayList<String>) path_list);
											intent.putExtra("transition",fedin_fedout);
											intent.putExtra("outputpath",songname);
											intent.putExtra("flag","dmerge");
											startService(intent);
							

											path_list.clear();

											StaticVariableClass.merge_song_data.clear();

											finalaudiopath = null;
											// On this branch sample_rate is also cleared before
											// the activity finishes.
											sample_rate.clear();
											MergeActivity.this.finish();
										}

										dialog.dismiss();
									}
								}
								
							} else {
								// An empty or all-space name shows a long toast and keeps the
								// dialog open.
								Toast.makeText(MergeActivity.this,R.string.filename_input_alert, Toast.LENGTH_LONG).show();
							}
						}

					});

					cancel_d.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} 
				else 
				{

					// Centred so the alert stands out over the list.
					Toast toast = Toast.makeText(MergeActivity.this,R.string.merge_button_alert_when_click_without_selected, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		// set on item click
		merge_audiolist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the delete and move dialog for the tapped position.
				mergeSongSelectionDialog(position);
			}
		});
		
}


	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Recreates mergeadapter over the shared list each time the activity pauses, replacing the
		// adapter set earlier.
		mergeShow();
		AdSettings_local.setUnsetBannerAd("onpause",this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AdSettings_local.setUnsetBannerAd("onresume",this);
		// askedPermission is set only by the spinner's permission request. If the permission is
		// still missing on return, the spinner goes back to music and the stored id is passed to
		// the denial toast; the flag is cleared either way, so the check runs once.
		if(askedPermission==true)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(!Settings.System.canWrite(this))
				{
					use_as_spinner.setSelection(0);
					StaticVariableClass.customeToastDenie(getString(R.string.modify_system_permission_not_given),this,selected_defoult_setting);
				}
			}
			askedPermission=false;
		}
	}



	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AdSettings_local.setUnsetBannerAd("ondestroy",this);
	}

	/***************** for getting contacts uri ********************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// Request 33 returns a contact URI, which is stored on RingdroidEditActivity.
		if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
			
			

			RingdroidEditActivity.contact_uri = data.getData();
			
			
		}
		else
		{
			// For any other result, a pending contact pick is reset and fnish_flag is set, which
			// also keeps the check below from finishing the activity.
			if(RingdroidEditActivity.clickon_contact)
			{
				RingdroidEditActivity.clickon_contact = false;
				RingdroidEditActivity.contact_uri=null;
				fnish_flag = true;
				use_as_spinner.setSelection(0);
			}
		}
		// Only request 2 with resultCode 2 means songs were added. The shared list already holds
		// them, so the adapter is just notified.
		if (requestCode == 2 && resultCode == 2) {
			mergeadapter.notifyDataSetChanged();
			
			AdSettings_local.ShowingAd(this,322,false,"merge_two_Activity");	
		}
		else
		{
			// Any other result finishes this activity unless fnish_flag was set above. This
			// includes request 5 from the storage settings screen and ListActivity returning
			// without code 2.
			if(!fnish_flag)
			{
				finish();
				fnish_flag = false;
			}
		}
		
	}

	@Override
	public void onBackPressed()
	{
		// The ad call comes before super.onBackPressed, which finishes the activity; the shared
		// list is cleared after that.
		AdSettings_local.ShowingAd(this,302,false,"back_mergeActivity");
		
		super.onBackPressed();
		StaticVariableClass.merge_song_data.clear();
		
		finish();
		
	}
	
	
	
	/**
	 * Builds a new MergeAdapter over the shared list; a failure is only logged, leaving
	 * mergeadapter and the list view as they were.
	 */
	void mergeShow() {
		try {
			mergeadapter = new MergeAdapter(this,
					StaticVariableClass.merge_song_data);
			merge_audiolist.setAdapter(mergeadapter);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	//****************************write data into file ********************************************** 
		public static void write_file_audio(String str) {
			Log.e("hiiiii","hiiiiii");
			Log.d("str=", "file=" + str);
			FileOutputStream out = null;
			try {
				Log.e("write", "try block111");
				// Uses the same path that the "merge" intent sends as its "filepath" extra.
				File f = new File(set_dir_audio());
				// A FileOutputStream without append creates or truncates the file, so each call
				// replaces the whole content.
				out = new FileOutputStream(f);
				f.createNewFile();
				// getBytes uses the platform default charset.
				out.write(str.getBytes());
				out.flush();

			} catch (Exception e) {
				Log.e("write", "catch block111");
				e.printStackTrace();
			} finally {
				Log.e("write", "finally block111");
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		//set working directory..........................
		@NonNull
		public static String set_dir_audio() {
            // One fixed file in the external storage root, shared by every merge.
            return Environment.getExternalStorageDirectory()
                    + "/mAudio.txt";
		}
		
		/*************************************do visual efect**********************************************/
		public static void  buttonEffect(@NonNull View button) {
			button.setOnTouchListener(new View.OnTouchListener() {
			@Override
	        public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
	            // ACTION_DOWN tints the background with 0x50000000, which is black at alpha 0x50
	            // (80 of 255, about 31%), drawn by SRC_ATOP only over the background's own pixels.
	            // ACTION_UP removes the tint.
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	                v.getBackground().setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
	                v.invalidate();
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	                v.getBackground().clearColorFilter();
	                v.invalidate();
	                break;
	            }
	            }
	            // Returning false leaves the event unconsumed, so the view's click listener still
	            // fires.
	            return false;
	        }
			});
		}

    private void checkMemory()
    {
        // Reset first, so any path that does not set it, including an exception from StatFs,
        // leaves the merge blocked.
        isMemoryAvailable = false;
        // Below API 19 with SECONDARY_STORAGE unset, primary storage is checked as from API 19.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null)
        {
            String foldername = "/AudioEditorCutter/Merged";
            String inputPath = null;
            if (System.getenv("SECONDARY_STORAGE") != null)
                inputPath = System.getenv("SECONDARY_STORAGE") + foldername;

            if(inputPath!=null)
            {
                File dir = new File(inputPath);
                // Free space is measured on the SECONDARY_STORAGE root.
                long foldersize = (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace());

                // The limit here is 50,000,000 bytes, while the StatFs checks count whole binary
                // megabytes.
                if(foldersize > 50000000) // 50 MB
                {
                    isMemoryAvailable = true;
                }
                else
                {
                    try
                    {
                        StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // For example, 20,000 free blocks of 4096 bytes is 81,920,000 bytes, which
                        // is 78 after integer division and passes. More than 50 means at least 51
                        // whole units, that is 53,477,376 bytes.
                        long avail_sd_space = (long)stat_fs.getAvailableBlocks() * stat_fs.getBlockSize() / 1048576; //One binary megabyte equals 1,048,576 bytes
                        if(avail_sd_space>50) {isMemoryAvailable=true;}
                        else {isMemoryAvailable=false; memoryAlert();}
                    }
                    catch (Exception ex)
                    {
                        isMemoryAvailable=false;
                    }
                }
            }
        }
        else
        {
            try
            {
                StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Low space here also shows memoryAlert before the flag is left false.
                long avail_sd_space = (long)stat_fs.getAvailableBlocks() * stat_fs.getBlockSize() / 1048576; //One binary megabyte equals 1,048,576 bytes
                if(avail_sd_space>50) {isMemoryAvailable=true;}
                else {isMemoryAvailable=false; memoryAlert();}
            }
            catch (Exception ex)
            {
                isMemoryAvailable=false;
            }


        }

    }
    /**
     * The dialog cannot be cancelled, so it closes only through its two buttons. "Create space"
     * opens the internal storage settings with request code 5, and that result reaches
     * onActivityResult.
     */
    public void memoryAlert() {
        final Dialog settingsDialog = new Dialog(MergeActivity.this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);

        settingsDialog.setContentView(R.layout.memory_alert_dialog);

        LinearLayout create_space = (LinearLayout) settingsDialog
                .findViewById(R.id.create_space);
        LinearLayout cancel_memory = settingsDialog.findViewById(R.id.cancel_memory_aleart);

        create_space.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                startActivityForResult(intent, 5);
                settingsDialog.dismiss();

            }
        });
        cancel_memory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();

            }
        });
        settingsDialog.show();
    }
    /*************************** Song Selection Dialog ********************************************************/
    void mergeSongSelectionDialog(final int position)
    {
        // position is captured when the dialog is built, and every button below acts on that index
        // of the shared list.
        final Dialog dialog = new Dialog(MergeActivity.this,R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.song_selection_dialog);

        TextView merge_title,merge_delete,merge_moveup,merge_movedown;
        LinearLayout merge_moveup_layout,merge_movedown_layout;

        merge_title = dialog.findViewById(R.id.merge_title);
        merge_delete = dialog.findViewById(R.id.merge_delete);
        merge_moveup = dialog.findViewById(R.id.merge_moveup);
        merge_movedown = dialog.findViewById(R.id.merge_movedown);

        merge_moveup_layout = dialog.findViewById(R.id.merge_moveup_layout);
        merge_movedown_layout = dialog.findViewById(R.id.merge_movedown_layout);

        // With one song neither move is offered, the first row cannot move up and the last cannot
        // move down, so the swaps below stay inside the list. With two songs, the first row hides
        // move up and the second hides move down.
        if(StaticVariableClass.merge_song_data.size()<=1)
        {
            merge_moveup_layout.setVisibility(View.GONE);
            merge_movedown_layout.setVisibility(View.GONE);
        }
        else if(position==0)
        {
            merge_moveup_layout.setVisibility(View.GONE);
        }
        else if(position==(StaticVariableClass.merge_song_data.size()-1))
        {
            merge_movedown_layout.setVisibility(View.GONE);
        }

        dialog.show();
        try
        {
            // The title is set after show; an index error is only logged.
            merge_title.setText(StaticVariableClass.merge_song_data.get(position).getSongTitle());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        merge_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    // remove with an int removes that row and shifts later rows up by one.
                    StaticVariableClass.merge_song_data.remove(position);
                    mergeadapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        merge_moveup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    // Swaps with the row before, so position 2 trades places with position 1.
                    Collections.swap(StaticVariableClass.merge_song_data,position,position-1);
                    mergeadapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        merge_movedown.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    // Swaps with the row after, so position 0 trades places with position 1.
                    Collections.swap(StaticVariableClass.merge_song_data,position,position+1);
                    mergeadapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
