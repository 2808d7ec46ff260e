/*
 * Shows each Report as a message row in a RecyclerView: event type, case time, and either the
 * office reply or, if there is none, the status. List storage, the loading row and reloading come
 * from BaseRecyclerViewAdapter.
 */
package com.fenvatia.reportclient.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatia.reportclient.R;
import com.fenvatia.reportclient.entity.Report;
import com.fenvatia.reportclient.ui.adapter.base.BaseRecyclerViewAdapter;
import com.fenvatia.reportclient.util.Util;

import java.util.List;

/**
 * 消息列表：办公室的回复，没有回复时显示状态
 */
public class MsgListAdapter extends BaseRecyclerViewAdapter<MsgListAdapter.ViewHolder, Report> {

    /**
     * reloadCallListener is handed to the base class unchanged; this adapter never calls it
     * itself.
     */
    public MsgListAdapter(Context context, List<Report> objects, IReloadCallListener reloadCallListener) {
        super(context, objects, reloadCallListener);
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 加载中的一行也走到这里
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        Report report = list.get(position);
        viewHolder.eventTypeTv.setText(report.getEventtype());
        // casetime holds milliseconds and is formatted to the minute, so seconds are dropped.
        viewHolder.timeTv.setText(Util.timeMillisToDateString(report.getCasetime(), "yyyy-MM-dd HH:mm"));
        // A null backoption and an empty one both count as no reply, because TextUtils.isEmpty
        // treats them alike.
        if (!TextUtils.isEmpty(report.getBackoption())) {
            viewHolder.msgTv.setText(report.getBackoption());
        } else {
            viewHolder.msgTv.setText(report.getStatus());
        }
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventTypeTv;
        TextView timeTv;
        TextView msgTv;

        ViewHolder(View view) {
            super(view);
            eventTypeTv = view.findViewById(R.id.eventTypeTv);
            timeTv = view.findViewById(R.id.timeTv);
            msgTv = view.findViewById(R.id.msgTv);
        }
    }
}
