/*
 * Stand-in for the HListView of the HListView library (it.sephiroth), written for this project (the
 * library is not served by the registries here): a horizontal list. The adapter's views stand in
 * one row that scrolls sideways; tapping one calls the OnItemClickListener with its position, and
 * the row is built again when the adapter's data changes. Only the members the app uses exist.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {

    private final Scroller scroller;
    private final LinearLayout row;
    private ListAdapter adapter;
    private float friction = ViewConfiguration.getScrollFriction();

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        fillRow();
    }

    /** This list has no header views, so there is no divider after them to show or hide. */
    public void setHeaderDividersEnabled(boolean enabled) {
    }

    /** This list has no footer views, so there is no divider before them to show or hide. */
    public void setFooterDividersEnabled(boolean enabled) {
    }

    /** A higher friction makes a fling carry the row less far. */
    public void setFriction(float friction) {
        this.friction = friction;
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(position, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    performItemClick(view, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(scroller, widthMeasureSpec, heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = resolveSize(scroller.getMeasuredWidth() + horizontalPadding, widthMeasureSpec);
        int height = resolveSize(scroller.getMeasuredHeight() + verticalPadding, heightMeasureSpec);
        scroller.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        scroller.layout(getPaddingLeft(), getPaddingTop(), right - left - getPaddingRight(),
                bottom - top - getPaddingBottom());
    }

    /** The sideways scrolling part; a fling's speed is scaled by the list's friction. */
    private class Scroller extends HorizontalScrollView {
        Scroller(Context context) {
            super(context);
        }

        @Override
        public void fling(int velocityX) {
            super.fling((int) (velocityX * ViewConfiguration.getScrollFriction() / friction));
        }
    }
}
