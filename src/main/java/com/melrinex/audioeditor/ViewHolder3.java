/*
 * Holds one list row's views, including up, down, delete and checkbox images, with an integer id
 * and no behaviour.
 */
package com.melrinex.audioeditor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder3 {
    int id;
    TextView textView;
    ImageView imageview;
    TextView textsize;
    TextView texttype;
    TextView song_folder;
    ImageView up;
    ImageView down;
    ImageView delete_merge_listsong;
    ImageView list_checkbox;
    LinearLayout linear;

}
