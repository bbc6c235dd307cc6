/*
 * Supplies the rows of a "use as" spinner, using one method for both the closed view and the
 * dropdown rows. Each of positions 0 to 3 gets its label, a type icon (music, ringtone, alarm,
 * notification) and an unselected radio. The radio is switched to selected for the index stored in
 * the static ListActivity.selected_use_as_list. Any Context can host it, because the selection is
 * read statically rather than from the passed activity.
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

public class CusAdapSpinerUseAs extends ArrayAdapter<String> {
    private List<String> data;
    private LayoutInflater inflater;
    private Context activity;
    public CusAdapSpinerUseAs(@NonNull Context activity, int resource,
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
     * A new row is inflated on every call; convertView is ignored. The type icon and the radio are
     * separate views: spiner_icon shows the kind and the "icon" view shows the selection.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View mySpinner = inflater.inflate(R.layout.spinner_rows, parent, false);
        TextView main_text = mySpinner.findViewById(R.id.spiner_text);
        ImageView spiner_icon = mySpinner.findViewById(R.id.spiner_icon);
        ImageView use_as_process=mySpinner.findViewById(R.id.icon);
        // The four labels are assumed to be in the order music, ringtone, alarm, notification,
        // because each icon is tied to a fixed position. A position above 3 gets no label or
        // icons.
        if(0==position){
                main_text.setText(data.get(position));
                use_as_process.setBackgroundResource(R.drawable.unselect_redio);
                spiner_icon.setBackgroundResource(R.drawable.useas_music);
        }else if(1==position){
            use_as_process.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
            spiner_icon.setBackgroundResource(R.drawable.useas_ringtone);
        }else if(2==position){
            use_as_process.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
            spiner_icon.setBackgroundResource(R.drawable.useas_alarm);
        }else if(3==position){
            use_as_process.setBackgroundResource(R.drawable.unselect_redio);
            main_text.setText(data.get(position));
            spiner_icon.setBackgroundResource(R.drawable.useas_notification);
        }

        // This runs last, so only the radio changes for the chosen row; its type icon stays.
        if(position==ListActivity.selected_use_as_list){
            use_as_process.setBackgroundResource(R.drawable.select_redio);
        }
        return mySpinner;
    }
}
