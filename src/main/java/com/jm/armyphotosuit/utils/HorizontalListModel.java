/*
 * Lays the adapter's items out left to right in one row and scrolls that row with the view's own
 * scroll offset. setAdapter registers an observer, so any data change rebuilds every child through
 * fill, which then triggers measure and layout. onLayout records contentWidth, which scrollToX
 * uses to keep scrolling in range. Every touch is intercepted, so children never receive one: a
 * drag past the touch slop scrolls the row, and a release without a drag is mapped to the child
 * under the finger and reported as an item click.
 */
package com.jm.armyphotosuit.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling list: the adapter's items stand left to right at their own width and the
 * list's height; a sideways drag scrolls them, a tap reports the item to the OnItemClickListener.
 */
public class HorizontalListModel extends AdapterView<ListAdapter> {

    public ListAdapter adapter;
    /**
     * Full width of the row, both side paddings included, set in onLayout; it is 0 until the first
     * layout, so scrollToX clamps to 0 before then.
     */
    public int contentWidth;
    /**
     * How far a finger may move from its down point before the gesture counts as a drag rather
     * than a tap.
     */
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    public float downX;
    public float downY;
    public float lastX;
    /**
     * Once set, it stays true until the next down, so a drag that comes back to its start still
     * does not count as a tap.
     */
    public boolean moved;
    /**
     * Either callback rebuilds every child from the adapter.
     */
    public DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListModel(Context context) {
        super(context);
    }

    public HorizontalListModel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Stops the old adapter's changes from rebuilding this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.observer);
        }
        this.adapter = listAdapter;
        if (listAdapter != null) {
            listAdapter.registerDataSetObserver(this.observer);
        }
        // New content starts scrolled back to the left edge.
        scrollTo(0, 0);
        fill();
    }

    @Override
    public int getCount() {
        return this.adapter == null ? 0 : this.adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Makes one child view per adapter item (the lists here are short). */
    public void fill() {
        removeAllViewsInLayout();
        for (int i = 0; i < getCount(); i++) {
            // A null convertView means no view is recycled: each data change builds every item
            // view anew.
            View child = this.adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The true flag skips a layout request per child; the single requestLayout after the
            // loop lays them all out at once.
            addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    public int widthSpec(View child) {
        // Measured against an unspecified width with no padding: an exact width such as 64 px
        // becomes EXACTLY 64, while MATCH_PARENT or WRAP_CONTENT leave the child free to pick its
        // own width.
        return getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = getPaddingTop() + getPaddingBottom();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec(child), getChildMeasureSpec(heightMeasureSpec, padding, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width follows the parent's spec, not the content; the height is the tallest child
        // plus the vertical padding, resolved against the height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height + padding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Each child is stretched to the inner height: a 100 px tall list with 8 px top and bottom
        // padding gives 84.
        int height = Math.max(0, bottom - top - y - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec(child), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, y, x + child.getMeasuredWidth(), y + height);
            x += child.getMeasuredWidth();
        }
        this.contentWidth = x + getPaddingRight();
        // Re-clamps the current scroll, because the content or the view may have narrowed since
        // the last layout.
        scrollToX(getScrollX());
    }

    /** Scrolls to x, kept between the first and the last item. */
    public void scrollToX(int x) {
        // With contentWidth 500 and width 300, x stays in 0..200; when the content is narrower
        // than the view, the upper bound is negative and max turns it into 0.
        scrollTo(Math.max(0, Math.min(x, this.contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event, down included, routes all touches to onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.downY = event.getY();
                this.lastX = x;
                this.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - this.downX) > this.touchSlop || Math.abs(event.getY() - this.downY) > this.touchSlop) {
                    this.moved = true;
                }
                if (this.moved) {
                    // dx is truncated to whole pixels, and lastX moves by dx instead of jumping to
                    // x, so the remainder carries over: lastX 100 and x 97.6 give dx 2, lastX 98,
                    // and the 0.4 still counts on the next move.
                    int dx = (int) (this.lastX - x);
                    scrollToX(getScrollX() + dx);
                    this.lastX -= dx;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!this.moved) {
                    // Children are laid out at unscrolled positions, so the touch is shifted by
                    // the scroll offset before being tested against their bounds.
                    int contentX = (int) x + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (contentX >= child.getLeft() && contentX < child.getRight()) {
                            performItemClick(child, i, this.adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }
}
