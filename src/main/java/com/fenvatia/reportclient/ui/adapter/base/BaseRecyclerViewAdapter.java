/*
 * Base RecyclerView adapter that puts placeholder rows (loading, empty, error) and an optional
 * header around rows a subclass creates and binds. getItemViewType picks the row kind from the
 * loading flag, the list size, a null first element and noDataReason. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the placeholders itself and passes every other
 * holder to onBindItemViewHolder. The setters only store values, so callers refresh the adapter
 * themselves after setLoading(false) or a new reason. Tapping reload in the error row switches
 * back to loading and asks the listener for fresh data.
 */
package com.fenvatia.reportclient.ui.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatia.reportclient.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType is final, so these five are the only types ever produced; -1 falls through
     * to onCreateItemViewHolder and the rest are built here.
     */
    public static final int VIEW_TYPE_ITEM = -1;
    public static final int VIEW_TYPE_EMPTY = -2;
    public static final int VIEW_TYPE_ERROR = -3;
    public static final int VIEW_TYPE_LOADING = -4;
    public static final int VIEW_TYPE_HEADER = -5;
    public static final String NO_DATA_REASON_EMPTY = "empty";
    public static final String NO_DATA_REASON_ERROR = "error";

    protected Context context;
    /**
     * Held by the reference passed in; it must not be null, since getItemCount and getItemViewType
     * call size() on it.
     */
    protected List<E> list;
    private IReloadCallListener reloadCallListener;
    private String noDataText;
    /**
     * Starts true, so a new adapter shows only loading rows until setLoading(false) is called.
     */
    private boolean loading = true;
    /**
     * Layout resource ids inflated, in order, into the header row; they are read when a header
     * holder is created, so later changes do not reach a holder already built.
     */
    public List<Integer> headerResList = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context, List<E> objects, IReloadCallListener reloadCallListener) {
        this.context = context;
        this.list = objects;
        this.reloadCallListener = reloadCallListener;
    }

    /**
     * 没有数据时展示的视图可能是空数据, 也可以是网络错误
     */
    private String noDataReason = NO_DATA_REASON_EMPTY;

    public String getNoDataReason() {
        return noDataReason;
    }

    /**
     * Only NO_DATA_REASON_ERROR selects the error row; any other string gives the empty row. A
     * null value throws in getItemViewType once the list is empty and loading is off.
     */
    public void setNoDataReason(String noDataReason) {
        this.noDataReason = noDataReason;
    }

    /**
     * Null or empty text keeps the layout's own text, because onBindViewHolder only sets non-empty
     * text.
     */
    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * Only stores the flag; nothing is redrawn until the caller notifies the adapter.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_ERROR) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_nonetwork, parent, false);
            return new ErrorViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_header_view, parent, false);
            // The holder inflates every id currently in headerResList into the header row.
            return new HeadViewHolder(view, headerResList);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof EmptyViewHolder) {
            if (!TextUtils.isEmpty(noDataText)) {
                ((EmptyViewHolder) viewHolder).emptyTextView.setText(noDataText);
            }
        } else if (viewHolder instanceof ErrorViewHolder) {
            ((ErrorViewHolder) viewHolder).reloadTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reloadCallListener != null) {
                        // Loading is set before notifyDataSetChanged so every row rebinds as a
                        // loading row while the listener fetches; without a listener the tap does
                        // nothing.
                        loading = true;
                        notifyDataSetChanged();
                        reloadCallListener.onReloadCalled(true);
                    }
                }
            });
        } else if (viewHolder instanceof HeadViewHolder) {

        } else {
            onBindItemViewHolder(viewHolder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // An empty list still reports one row so the loading, empty or error placeholder has a
        // slot: size 0 gives 1, size 3 gives 3.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Loading takes priority: every position reports VIEW_TYPE_LOADING even when the list has
        // items, giving one loading row per element.
        if (loading) {
            return VIEW_TYPE_LOADING;
        }
        if (list.size() != 0) {
            // A null first element marks position 0 as the header row; a null anywhere else is
            // still reported as an item.
            if (position == 0 && list.get(0) == null) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        } else {
            if (getNoDataReason().equals(NO_DATA_REASON_ERROR)) {
                return VIEW_TYPE_ERROR;
            } else {
                return VIEW_TYPE_EMPTY;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an element that moves to another index gets a different id.
        return position;
    }

    /**
     * Called only for VIEW_TYPE_ITEM, the one type not built above.
     */
    protected abstract T onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Receives every holder that is not empty, error or header, which includes the
     * LoadingViewHolder, so implementations must check the holder type before casting.
     */
    protected abstract void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public interface IReloadCallListener {
        /**
         * The adapter's own error row always passes true.
         */
        void onReloadCalled(boolean reload);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_empty_img)
        ImageView emptyImageView;

        @BindView(R.id.layout_empty_tv)
        TextView emptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_error_img)
        ImageView errorImageView;

        @BindView(R.id.layout_error_tv)
        TextView errorTitleView;

        @BindView(R.id.layout_errorsubtitle_tv)
        TextView errorSubTitleView;

        @BindView(R.id.re_get_data)
        TextView reloadTextView;

        public ErrorViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected static class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headerRootLayout)
        LinearLayout headerRootLayout;

        /**
         * viewTypes holds layout resource ids; removeAllViews runs first so the row holds exactly
         * the listed views in list order, and inflating with a null root leaves each view with the
         * LinearLayout's default layout params.
         */
        public HeadViewHolder(View view, List<Integer> viewTypes) {
            super(view);
            ButterKnife.bind(this, view);
            headerRootLayout.removeAllViews();
            for (Integer type : viewTypes) {
                headerRootLayout.addView(LayoutInflater.from(view.getContext()).inflate(type, null, false));
            }
        }
    }
}
