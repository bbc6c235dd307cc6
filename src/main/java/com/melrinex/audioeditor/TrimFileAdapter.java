/*
 * List adapter that always reports zero items, a null item and id 0, so a list using it has no
 * rows to show and asks for no row views.
 */
package com.melrinex.audioeditor;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TrimFileAdapter extends BaseAdapter{


    @Override
    public int getCount() {
        return 0;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Nullable
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
