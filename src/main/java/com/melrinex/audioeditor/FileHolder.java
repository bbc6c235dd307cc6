/*
 * Groups one file-picker row's label and two image views in one object.
 */
package com.melrinex.audioeditor;

import android.widget.ImageView;
import android.widget.TextView;

class FileHolder {
    TextView file_picker_text;
    ImageView file_picker_up;
    ImageView file_picker_image;
}
