/*
 * Lays a flat list out as rows of three cells for a list view: each row index n covers items 3n,
 * 3n+1 and 3n+2. A row view is inflated once and then reused through a holder kept in its tag. On
 * every bind, all three cells cancel any pending image load and release their image before they
 * are filled again. Each cell's name and image URL are read from its item using the property names
 * passed to the constructor. Every cell shares the one click listener, and the bound item is
 * stored as the tag of that cell's name view.
 */
package com.sybeto.creativemap.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThreeAdapter extends BaseAdapter {

    /**
     * This is a separate list holding the caller's items. It is filled only when
     * CodeUtils.isNotEmpty accepts the given list; otherwise it stays empty and the adapter has
     * zero rows.
     */
    List mdatas = new ArrayList();

    Context context = null;
    int grid_width = 0;
    int image_width = 0;
    int margin = 0;

    String nameProperty;
    String imageProperty;
    View.OnClickListener onClickListener;

    int layoutId = R.layout.three;

    public ThreeAdapter(Context context, List listDatas, int grid_width, int image_width, int margin, String nameProperty,
            String imageProperty, int layoutId, View.OnClickListener onClickListener) {
        this.context = context;
        this.grid_width = grid_width;
        this.image_width = image_width;
        this.margin = margin;

        this.nameProperty = nameProperty;
        this.imageProperty = imageProperty;

        this.layoutId = layoutId;

        this.onClickListener = onClickListener;

        if (CodeUtils.isNotEmpty(listDatas)) {
            mdatas.addAll(listDatas);
        }
    }

    @Override
    public int getCount() {
        // This rounds up to whole rows: 7 items give (7+2)/3 = 3 rows, 6 give 2, and 0 give 0.
        return (mdatas.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Row 2 covers indices 6, 7 and 8. The left index always exists because the row is below
        // getCount; with 7 items, row 2 gets item 6 and null for the other two cells.
        int pLeft = position * 3;
        int pMiddle = position * 3 + 1;
        int pRight = position * 3 + 2;

        Object objLeft = mdatas.get(pLeft);
        Object objMiddle = (pMiddle > mdatas.size() - 1) ? null : mdatas.get(pMiddle);
        Object objRight = (pRight > mdatas.size() - 1) ? null : mdatas.get(pRight);

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            // 页面布局
            holder.grid1 = convertView.findViewById(R.id.grid1);
            holder.grid2 = convertView.findViewById(R.id.grid2);
            holder.grid3 = convertView.findViewById(R.id.grid3);

            // 初始化布局
            initView(holder.grid1, 0, 0);
            initView(holder.grid2, margin, margin);
            initView(holder.grid3, 0, 0);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 清空旧图片
        clearView(holder.grid1);
        clearView(holder.grid2);
        clearView(holder.grid3);

        // 赋值
        setGridData(objLeft, holder.grid1);
        setGridData(objMiddle, holder.grid2);
        setGridData(objRight, holder.grid3);
        return convertView;
    }

    /**
     * 初始化 布局
     * 
     * @param grid
     * @param leftMargin
     * @param rightMargin
     */
    public void initView(View grid, int leftMargin, int rightMargin) {
        // The cell is grid_width wide with wrapped height, the image's RelativeLayout parent
        // becomes a grid_width square, and the image becomes an image_width square centred inside
        // it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(grid_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView image = (ImageView) grid.findViewById(R.id.image);
        RelativeLayout relative = (RelativeLayout) image.getParent();

        relative.setLayoutParams(new LinearLayout.LayoutParams(grid_width, grid_width));

        RelativeLayout.LayoutParams relative_params = new RelativeLayout.LayoutParams(image_width, image_width);
        relative_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setLayoutParams(relative_params);

        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;

        grid.setLayoutParams(params);
        grid.setOnClickListener(onClickListener);
    }

    /**
     * 清空引用，释放内存
     * 
     * @param grid
     */
    public void clearView(View grid) {
        ImageView image = (ImageView) grid.findViewById(R.id.image);
        // 取消图片下载任务
        ImageLoader.getInstance().cancelDisplayTask(image);
        // 清空引用，释放内存
        ActivityUtils.recycleImageView(image);
    }

    public void setGridData(Object obj, View grid) {
        TextView name = (TextView) grid.findViewById(R.id.name);

        // The tag is set even for null, so a hidden cell carries null instead of the item it held
        // before.
        name.setTag(obj);
        if (obj == null) {
            // INVISIBLE keeps the cell's space, so the filled cells of a partial last row stay in
            // the same columns as in full rows.
            grid.setVisibility(View.INVISIBLE);
        } else {
            grid.setVisibility(View.VISIBLE);

            ImageView image = (ImageView) grid.findViewById(R.id.image);

            String n = ActivityUtils.getProperty(obj, nameProperty);
            String imgUrl = ActivityUtils.getProperty(obj, imageProperty);

            name.setText(n);
            // 加载图片
            ImageLoader.getInstance().displayImage(imgUrl, image, Application.options, new MyImageLoadingListener());
        }
    }

    private class ViewHolder {
        View grid1;
        View grid2;
        View grid3;
    }
}
