/*
 * RecyclerView adapter for the report and archive lists. Each Report row shows event type, time,
 * district, content, a reply-or-status label and the first image, and a tap hands the row position
 * to an optional listener. List storage and the loading row come from BaseRecyclerViewAdapter.
 */
package com.fenvatia.reportclient.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.ui.adapter.base.BaseRecyclerViewAdapter;
import com.fenvatia.reportclient.util.GlideUtil;
import com.fenvatia.reportclient.util.Util;
import com.fenvatia.reportclient.util.okhttp.Constant;

import java.util.List;

/**
 * 上报记录、存档记录列表
 */
public class ReportListAdapter extends BaseRecyclerViewAdapter<ReportListAdapter.ViewHolder, Report> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ReportListAdapter(Context context, List<Report> objects, IReloadCallListener reloadCallListener) {
        super(context, objects, reloadCallListener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // 加载中的一行也走到这里
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        Report report = list.get(position);
        viewHolder.eventTypeTv.setText(report.getEventtype());
        viewHolder.timeTv.setText(Util.timeMillisToDateString(report.getCasetime(), "yyyy-MM-dd HH:mm"));
        viewHolder.placeTv.setText(report.getDistrict());
        viewHolder.contentTv.setText(report.getCasecontent());
        // 已回复优先，否则显示状态
        if (!TextUtils.isEmpty(report.getBackoption())) {
            // Any non-empty reply replaces the server status with a fixed replied label.
            viewHolder.statusTv.setText("已回复");
        } else {
            viewHolder.statusTv.setText(report.getStatus());
        }
        // 第一张图片："a.jpg|x;b.jpg|y" 取 a.jpg；没有图片时显示占位图
        String imgUrl = null;
        if (!TextUtils.isEmpty(report.getImagepath())) {
            // split takes a regex, so '|' is escaped; unescaped, it would be an empty alternation
            // and would not split on the bar. With no ';', split(";")[0] is the whole string, so a
            // single entry still yields its file name, which is then appended to IMG_BASE_PATH.
            imgUrl = Constant.URL.IMG_BASE_PATH + report.getImagepath().split(";")[0].split("\\|")[0];
        }
        // Glide is called even when imgUrl is null, so a recycled row never keeps the image of the
        // report it showed before.
        GlideUtil.GlideWithPlaceHolder(context, imgUrl).into(viewHolder.imageIv);
        // A new listener is set on every bind and captures the position passed to that bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Holds the six row views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventTypeTv;
        TextView timeTv;
        TextView placeTv;
        TextView contentTv;
        TextView statusTv;
        ImageView imageIv;

        ViewHolder(View view) {
            super(view);
            eventTypeTv = view.findViewById(R.id.eventTypeTv);
            timeTv = view.findViewById(R.id.timeTv);
            placeTv = view.findViewById(R.id.placeTv);
            contentTv = view.findViewById(R.id.contentTv);
            statusTv = view.findViewById(R.id.statusTv);
            imageIv = view.findViewById(R.id.imageIv);
        }
    }
}
