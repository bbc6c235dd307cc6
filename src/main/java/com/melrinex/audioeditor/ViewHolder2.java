/*
 * Holds one list row's views and an integer id; it has no behaviour and package-private fields.
 */
package com.melrinex.audioeditor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
    int id;
    TextView textView;
    ImageView imageview;
    TextView textsize;
    TextView texttype;
    TextView song_folder;
    ImageView list_up;
    LinearLayout linear;
}
