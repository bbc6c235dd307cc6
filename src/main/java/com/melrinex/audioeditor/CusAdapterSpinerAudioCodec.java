/*
 * Supplies the rows of an audio-codec spinner using the format-list row layout, with one method
 * for both the closed view and the dropdown rows. Positions 0 to 3 get their label and an
 * unselected radio. The row whose index equals the static
 * VideoToMp3Activity.selected_AudioCodec_list is marked selected.
 */
package com.melrinex.audioeditor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CusAdapterSpinerAudioCodec extends ArrayAdapter<String> {
    private List<String> data;
    private LayoutInflater inflater;
    private Context activity;

    public CusAdapterSpinerAudioCodec(@NonNull Context activity, int resource,
                                      @NonNull List<String> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        data = objects;
        inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @NonNull
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * Each call inflates a new row and ignores convertView. A position beyond 3 keeps the layout's
     * default text.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View mySpinner = inflater.inflate(R.layout.spinner_formate_list, parent, false);
        TextView main_text = mySpinner.findViewById(R.id.spiner_text);
        ImageView spiner_icon = mySpinner.findViewById(R.id.spiner_icon);
        if(0==position){
            main_text.setText(data.get(position));
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
        }else if(1==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(2==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(3==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }

        // Checked after the branches, so it overrides the unselected icon. The static value is
        // read on every call, so the mark follows the latest selection on redraw.
        if(position==VideoToMp3Activity.selected_AudioCodec_list){
            spiner_icon.setBackgroundResource(R.drawable.select_redio);
        }
        return mySpinner;
    }
}
