/*
 * Adds a filled gap of a fixed height below every RecyclerView row except the last. getItemOffsets
 * reserves the space, and onDraw paints a rectangle into the same gap, spanning the list between
 * its left and right padding. Both use isLast, so the last row gets no space and no bar.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：行与行之间留出 height 高的间隔，并用 color 填充，最后一行下面不留
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    private CommItemDecoration(int color, int height) {
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public static CommItemDecoration createVertical(Context context, int color, int height) {
        // The context argument is not used; only color and height reach the decoration.
        return new CommItemDecoration(color, height);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Last means the adapter's final position. For example, with 3 items, rows 0 and 1 get a
        // gap and row 2 does not.
        return parent.getChildAdapterPosition(view) >= count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, which puts each gap under its row.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin, which is exactly where
            // getItemOffsets left the extra space.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
