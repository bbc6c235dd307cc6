/*
 * Supplies the rows of a bitrate-mode spinner with fourteen fixed positions, using one method for
 * both the closed view and the dropdown rows. Positions 0 and 7 are drawn as centred text with no
 * icon, which sets them apart as headings. The other twelve rows get an unselected radio. The row
 * whose index equals VideoToMp3Activity.selected_CBRVBR_list gets the selected radio.
 */
package com.melrinex.audioeditor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CusAdapterVBRCBR extends ArrayAdapter<String> {
    private List<String> data;
    private LayoutInflater inflater;
    private Context activity;

    public CusAdapterVBRCBR(@NonNull Context activity, int resource,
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
     * A new row is inflated on every call, and convertView is ignored. Every branch that is not a
     * heading does the same thing. A position above 13 gets no label and keeps the layout's
     * default icon.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View mySpinner = inflater.inflate(R.layout.spinner_formate_list, parent, false);
        TextView main_text = mySpinner.findViewById(R.id.spiner_text);
        ImageView spiner_icon = mySpinner.findViewById(R.id.spiner_icon);
        // For heading rows the icon is set to GONE, not just given a different background, so the
        // label can take the row's width when centred.
        if(0==position){
            main_text.setText(data.get(position));
            main_text.setGravity(Gravity.CENTER);
            spiner_icon.setVisibility(View.GONE);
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
        else if(4==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }
        else if(5==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(6==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(7==position){
            // This second heading starts the next group of options, which covers positions 8 to
            // 13.
            main_text.setText(data.get(position));
            main_text.setGravity(Gravity.CENTER);
            spiner_icon.setVisibility(View.GONE);
        } else if(8==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(9==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(10==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(11==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(12==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }else if(13==position){
            spiner_icon.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
        }


        // This runs after the branches, so it overrides the unselected icon. If the stored
        // selection is 0 or 7, the icon gets the selected background but stays GONE, so no mark is
        // shown.
        if(position== VideoToMp3Activity.selected_CBRVBR_list){
            spiner_icon.setBackgroundResource(R.drawable.select_redio);
        }
        return mySpinner;
    }
}
