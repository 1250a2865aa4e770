/*
 * Adapter for a grid or list of items that each show a picture and a name, both read from the item
 * with ActivityUtils.getProperty. The name comes from Name_ plus the current language key, and the
 * picture URL from the property name passed in. Rows are inflated from the given layout, sized
 * from the constructor widths and reused through a ViewHolder. Their images are loaded by
 * ImageLoader with a MyImageLoadingListener.
 */
package com.sybeto.creativemap.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttractionListAdapter extends BaseAdapter {
    /**
     * Holds a copy of the caller's items, so later changes to the caller's list do not reach the
     * adapter.
     */
    List datas = new ArrayList();
    Context context = null;
    int image_width,grid_width;
    int layout_id = R.layout.row_view_center_crop;

    /**
     * Name of the item property that holds the image URL; it is passed to
     * ActivityUtils.getProperty for each row.
     */
    String property = null;



    public AttractionListAdapter(Context context, List datas, int grid_width,int image_width,int layout_id,String property) {
        // Items are copied only when CodeUtils.isNotEmpty accepts the list; otherwise the adapter
        // has no rows.
        if (CodeUtils.isNotEmpty(datas)) {
          this.datas.addAll(datas);
        }
        this.property = property;
        this.context = context;
        this.grid_width = grid_width;
        this.image_width = image_width;
        this.layout_id = layout_id;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item. The item itself is stored as the tag of the row's
        // name view.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj= datas.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(layout_id, null);
            // Each new row is grid_width wide and as tall as its content; recycled rows keep these
            // settings.
            convertView.setLayoutParams(new AbsListView.LayoutParams(grid_width, ViewGroup.LayoutParams.WRAP_CONTENT));

            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            // The image is forced square, image_width by image_width, using RelativeLayout
            // parameters, so the layout's image must sit in a RelativeLayout.
            viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(image_width,image_width));
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String name = ActivityUtils.getProperty(obj,"Name_" +LanguageUtils.LanguageKey);
        String image_url = ActivityUtils.getProperty(obj,property);

        viewHolder.name.setTag(obj);
        viewHolder.name.setText(name);


        // A recycled row may still have a load pending for an earlier position. Cancelling it
        // first stops that image from landing in this row, and the old bitmap is recycled before
        // the new request starts.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
        ActivityUtils.recycleImageView(viewHolder.image);
        ImageLoader.getInstance().displayImage(image_url, viewHolder.image, Application.options, new MyImageLoadingListener());


        return convertView;
    }


    private class ViewHolder {
        ImageView image;
        TextView name;
    }
}
