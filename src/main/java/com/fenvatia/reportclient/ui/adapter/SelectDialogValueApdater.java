/*
 * List adapter for a choose-one dialog. It shows a string array, marks the row equal to
 * selectValue with the primary color and a check mark, and reports taps by value rather than by
 * position.
 */
package com.fenvatia.reportclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvatia.reportclient.R;

/**
 * 选择框的列表，当前值标为主色并打勾
 */
public class SelectDialogValueApdater extends BaseAdapter {

    private Context context;
    private String[] data;
    /**
     * 当前选中的值
     */
    public String selectValue;
    private OnItemClickListener onItemClickListener;

    public SelectDialogValueApdater(Context context) {
        this.context = context;
    }

    /**
     * Neither setData nor a new selectValue redraws rows already shown; the caller must call
     * notifyDataSetChanged.
     */
    public void setData(String[] data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows, so getItem and getView are never asked for a position
        // while data is unset.
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_dialog_value, parent, false);
        }
        TextView valueTV = convertView.findViewById(R.id.valueTV);
        TextView checkTV = convertView.findViewById(R.id.checkTV);
        final String value = data[position];
        // equals is called on value, so a null selectValue leaves every row unmarked, and
        // duplicate strings in data are all marked together.
        boolean selected = value.equals(selectValue);
        valueTV.setText(value);
        valueTV.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorPrimary : R.color.color333333));
        checkTV.setVisibility(selected ? View.VISIBLE : View.GONE);
        // value is final, so the listener reports the string bound to this row in this pass.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, value);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String value);
    }
}
