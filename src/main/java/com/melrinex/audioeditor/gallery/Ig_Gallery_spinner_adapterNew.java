/*
 * Supplies the drop-down rows for the gallery activity's spinner from a list of strings, one row
 * per entry. Each row shows its string and a dot background. The dot marks whether that row is the
 * spinner's current selection, which is read from the activity's gallerySpinner when the row is
 * built.
 */
package com.melrinex.audioeditor.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrinex.audioeditor.R;

import java.util.List;

public class Ig_Gallery_spinner_adapterNew extends ArrayAdapter<String> {

        List<String> objects;
        int resId;
        Ig_GalleryActivityNew act;
        LayoutInflater inflater;
        /**
         * The inflater comes from the activity's system service, so the activity must be usable as
         * a Context when the adapter is created.
         */
        public Ig_Gallery_spinner_adapterNew(Ig_GalleryActivityNew act, List<String> objects, int resource) {
            super(act, resource, objects);
            this.objects = objects;
            this.resId = resource;
            this.act = act;
            inflater = (LayoutInflater) this.act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, so convertView is not used.
            View row = inflater.inflate(R.layout.ig_speener_new_adapter, parent, false);
            TextView textView = row.findViewById(R.id.image);
            // This needs act.gallerySpinner to be set before the drop-down opens; the selected row
            // gets ig_dot2 and every other row gets ig_dot1.
            if(act.gallerySpinner.getSelectedItemPosition()==position)
                textView.setBackgroundResource(R.drawable.ig_dot2);
            else
                textView.setBackgroundResource(R.drawable.ig_dot1);
            ((TextView) row.findViewById(R.id.company)).setText(objects.get(position));
            return row;
        }
    }
