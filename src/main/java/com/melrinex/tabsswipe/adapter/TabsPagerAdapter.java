package com.melrinex.tabsswipe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.swipetab.ConvertFormateFragment;
import com.melrinex.swipetab.Merged;
import com.melrinex.swipetab.Mixing;
import com.melrinex.swipetab.Recording;
import com.melrinex.swipetab.SwapMainActivity;
import com.melrinex.swipetab.TagEditor;
import com.melrinex.swipetab.Trim;
import com.melrinex.swipetab.VideoToMp3;

/**
 * Pages of the "my creations" screen, in the order of SwapMainActivity's tabs. The recording page
 * is there only when a recorder app exists, decided the same way SwapMainActivity decides its tabs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	private boolean isRecording_flag = false;

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
		try {
			isRecording_flag = MainActivity.isRecordingApp(SwapMainActivity.context);
		} catch (Exception e) {
			isRecording_flag = false;
		}
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
			case 0:
				return new Trim();
			case 1:
				return new Merged();
			case 2:
				return new Mixing();
			case 3:
				return new ConvertFormateFragment();
			case 4:
				return new TagEditor();
			case 5:
				return isRecording_flag ? new Recording() : new VideoToMp3();
			case 6:
				return new VideoToMp3();
		}
		return null;
	}

	@Override
	public int getCount() {
		return isRecording_flag ? 7 : 6;
	}
}
