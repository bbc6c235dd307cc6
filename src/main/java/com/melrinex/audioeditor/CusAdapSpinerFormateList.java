/*
 * Supplies the rows of a spinner of format names, using one method for both the closed view and
 * the dropdown rows. Each call inflates a new row with a label and a radio icon. A row is marked
 * when its index equals the selected_formate_list value read from the owning ListActivity.
 */
package com.melrinex.audioeditor;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CusAdapSpinerFormateList extends ArrayAdapter<String> {
    private List<String> data;
    private LayoutInflater inflater;
    private ListActivity activity;

    public CusAdapSpinerFormateList(@NonNull ListActivity activity, int resource,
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
     * convertView is not reused, so every call inflates a new row. Only positions 0 to 3 get their
     * label and the unselected icon, and all four branches do the same thing; a higher position
     * shows the layout's defaults unless it is the selected one.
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

        // This runs after the branches, so the selected icon overrides the unselected one. The
        // activity's value is read on every call, so a redraw shows the current choice.
        if(position==activity.selected_formate_list){
            spiner_icon.setBackgroundResource(R.drawable.select_redio);
        }
        return mySpinner;
    }
}
