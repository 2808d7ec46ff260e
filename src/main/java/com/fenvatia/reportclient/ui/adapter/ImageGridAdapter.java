/*
 * Backs a grid of square image cells: each path is loaded with Glide, and a null entry renders as
 * the add cell. Clicks on a cell or on its delete button go to one listener along with the
 * position.
 */
package com.fenvatia.reportclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.util.GlideUtil;

import java.util.List;

/**
 * 图片网格：每格 width x width，null 项是添加图片的格子
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller edits this list and then calls notifyDataSetChanged; a null
     * entry counts toward getCount like any image.
     */
    private List<String> paths;
    private int width;
    private boolean showDelete;
    private OnViewClickListener onViewClickListener;

    /**
     * @param showDelete 图片格子是否显示删除按钮
     * @param unusedFlag 调用方都传 false，不起作用
     */
    public ImageGridAdapter(Context context, List<String> paths, int width, boolean showDelete, boolean unusedFlag) {
        this.context = context;
        this.paths = paths;
        this.width = width;
        this.showDelete = showDelete;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
            // Size is fixed only when a view is inflated; recycled views keep the width x width
            // params they were given.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        ImageView deleteBtn = convertView.findViewById(R.id.deleteBtn);
        String path = paths.get(position);
        if (path == null) {
            // Clearing first cancels any Glide load still pending on a recycled view, which could
            // otherwise replace the add icon when it finishes.
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.ic_add);
        } else {
            GlideUtil.GlideWithPlaceHolder(context, path).into(imageView);
        }
        // The add cell never shows a delete button, even when showDelete is true.
        deleteBtn.setVisibility(showDelete && path != null ? View.VISIBLE : View.GONE);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemViewClick(v, position);
                }
            }
        };
        convertView.setOnClickListener(clickListener);
        // Both views share one listener, and the view passed on tells the handler whether the cell
        // or its delete button was tapped.
        deleteBtn.setOnClickListener(clickListener);
        return convertView;
    }

    public interface OnViewClickListener {
        void onItemViewClick(View view, int position);
    }
}
