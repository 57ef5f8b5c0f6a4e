/*
 * Lays out one child per adapter item in a single row and scrolls that row with the view's own
 * scroll offset. The offset is clamped to the content width found in onLayout. fillViews rebuilds
 * every child whenever the adapter is set or reports a change. downX, lastX and dragging are
 * shared by onInterceptTouchEvent and onTouchEvent. A move past the touch slop becomes a drag that
 * the children no longer see. An up without a drag is mapped to the child under the finger and
 * sent to performItemClick.
 */
package talvelin.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side, scrolled sideways by touch. A tap on an item goes to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;
    /**
     * This is the right edge of the last child plus the right padding, set in onLayout.
     * onTouchEvent uses it as the scroll limit.
     */
    private int contentWidth;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's later changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Scrolling returns to the start because the old offset may be beyond the new content.
        scrollTo(0, 0);
        fillViews();
    }

    private void fillViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is always null, so each rebuild gets a fresh view for every item,
                // with no reuse.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // addViewInLayout adds children without a layout pass for each one; the single
                // requestLayout below covers them all.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // The width spec is UNSPECIFIED, so each child takes its own width whatever the view's
            // width is. The height follows the parent's spec less the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The view's width ignores its children. Its height is the tallest child plus padding,
        // limited by the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit edge to edge from the left padding. With widths 100 and 150 and no
            // padding, they span 0–100 and 100–250.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // In that example, a right padding of 8 gives contentWidth 258.
        contentWidth = x + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Returning true once the horizontal move exceeds touchSlop takes the rest of the gesture
        // away from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is handled here too. When no child takes the gesture, later
                // events skip onInterceptTouchEvent and arrive only here.
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The limit is 0 when the content is narrower than the view, so such a row
                    // never scrolls.
                    int maxScroll = Math.max(0, contentWidth - getWidth());
                    // Moving the finger left raises scrollX by the same distance. For example,
                    // scrollX 40, lastX 200 and x 170 give 70.
                    int scroll = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.min(Math.max(scroll, 0), maxScroll), 0);
                }
                // lastX advances on every move, even before the slop is passed, so the first drag
                // step covers only the movement since the previous event.
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Child bounds are in content coordinates, so the touch x is shifted by the
                    // scroll offset first.
                    int position = positionAt(event.getX() + getScrollX());
                    if (position >= 0) {
                        // The child index equals the adapter position because fillViews adds one
                        // child per item, in order.
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                }
                break;
        }
        // Returning true keeps the gesture's later move and up events coming to this view.
        return true;
    }

    private int positionAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            if (x >= getChildAt(i).getLeft() && x < getChildAt(i).getRight()) {
                return i;
            }
        }
        // A tap in the padding, past the last child, or on an empty row gives -1, and then no
        // click.
        return -1;
    }

    @Override
    public View getSelectedView() {
        // Selection isn't supported: this returns null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
