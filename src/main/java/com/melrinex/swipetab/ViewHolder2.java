/*
 * Plain holder for one list row's text, image and layout views, plus an int id.
 */
package com.melrinex.swipetab;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
	TextView textView,song_folder,textsize,texttype;
	int id;
	ImageView imageview,list_checkbox;
	LinearLayout linear;
}
