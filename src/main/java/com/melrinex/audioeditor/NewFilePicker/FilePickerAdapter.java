/*
 * Backs the first level of the file picker, a list of folder rows that each show the folder's
 * name, its full path and the number stored for it in the map. The constructor sorts the map's
 * keys once into file_path_list. Row positions index that sorted list, and the activity reads the
 * same list to learn which folder was tapped.
 */
package com.melrinex.audioeditor.NewFilePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinex.audioeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FilePickerAdapter extends BaseAdapter {

    List<Integer> no_of_file;
    List<String> file_path_list;
    /**
     * Map from folder path to its number. getView looks the number up by path, so each value stays
     * with its key however the paths are ordered.
     */
    Map<String , Integer> file_List;
    private LayoutInflater mInflater;


    public FilePickerAdapter(Map<String, Integer> file_List,Context context) {
        this.file_List = file_List;

        file_path_list = new ArrayList<>(file_List.keySet());
        no_of_file = new ArrayList<>(file_List.values());
        // Sorting gives a stable alphabetical row order; for example keys "/b" and "/a" become row
        // 0 "/a" and row 1 "/b".
        Collections.sort(file_path_list);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return file_path_list.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed, so callers read file_path_list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FileHolder holder;

        // Recycled rows carry their FileHolder as a tag, so the child views are looked up only
        // once per inflated row.
        if (convertView == null) {
            holder = new FileHolder();
            convertView = mInflater.inflate(R.layout.new_file_list_item, viewGroup, false);
            holder.file_icon = convertView.findViewById(R.id.file_icon);
            holder.folder_name = convertView.findViewById(R.id.folder_name);
            holder.folder_path = convertView.findViewById(R.id.folder_path);
            holder.folder_count = convertView.findViewById(R.id.folder_count);
            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }

        File file = new File(file_path_list.get(i));
        holder.folder_name.setText(file.getName());
        holder.folder_path.setText(file_path_list.get(i));
        String count = String.valueOf(file_List.get(file_path_list.get(i)));
        holder.folder_count.setText(count+"");
        holder.file_icon.setBackgroundResource(R.drawable.foldericon);


        return convertView;
    }

    class FileHolder {
        ImageView file_icon;
        TextView folder_name , folder_path , folder_count;

    }
}
