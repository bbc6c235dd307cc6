package com.melrinex.audioeditor.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrinex.audioeditor.R;

import java.util.List;

/**
 * Thumbnails of the clips picked for merging, shown in the drag grid. It keeps the gallery's own
 * list object, so reordering and removals made there show after notifyDataSetChanged.
 */
public class Ig_DragDropGripAdapterNew extends BaseAdapter {
    private Context ctx;
    private List<Ig_CustomListCutInfo> items;
    private int columnCount;

    public Ig_DragDropGripAdapterNew(Context ctx, List<Ig_CustomListCutInfo> items, int columnCount) {
        this.ctx = ctx;
        this.items = items;
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ctx);
        // Square cells, one column's width each.
        int side = parent.getWidth() / Math.max(1, columnCount);
        thumb.setLayoutParams(new AbsListView.LayoutParams(side, side));
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(ctx).load(items.get(position).getSegmentname())
                .placeholder(R.drawable.ig_gallery_backgroundvideo)
                .error(R.drawable.ig_gallery_backgroundvideo)
                .into(thumb);
        return thumb;
    }
}
