/*
 * Feeds a list of LeftMenuList entries to a list view, one row per entry. Each row shows the
 * entry's title and uses its icon value as the background resource of the icon view. Positions
 * double as item ids.
 */
package com.melrinex.audioeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    Context context;
    List<LeftMenuList> listmenu;
    protected LayoutInflater inflater;

    public LeftMenuAdapter(Context context, List<LeftMenuList> listmenu) {
        this.context = context;
        this.listmenu = listmenu;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listmenu.size();
    }

    @Override
    public Object getItem(int position) {
        return listmenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi;
        String title;
        int icon;
        try {
            vi = inflater.inflate(R.layout.apps_adaptor, parent, false);
        } catch (Exception ex) {
            return convertView;
        }
        // Binding runs in its own try. A bad entry, such as an out-of-range position or a missing
        // view id, leaves a blank row instead of crashing the list.
        try {
            title = listmenu.get(position).getTitle();
            icon = listmenu.get(position).getIcon();
            ((TextView) vi.findViewById(R.id.appzTitle)).setText(title);
            vi.findViewById(R.id.appzIcon).setBackgroundResource(icon);
        } catch (Exception ex) {
            // keep the inflated row even if it can't be filled
        }
        return vi;
    }

}
