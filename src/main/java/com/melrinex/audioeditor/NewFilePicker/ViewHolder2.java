/*
 * Holds one song row's views so FilePickerSecondLevelAdapter can reuse inflated rows; id stores
 * the row position.
 */
package com.melrinex.audioeditor.NewFilePicker;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
    TextView textView;
    ImageView imageview;
    ImageView list_up;
    int id;
    TextView texttype;
    TextView textsize;
    TextView song_folder;
    LinearLayout linear;

}
