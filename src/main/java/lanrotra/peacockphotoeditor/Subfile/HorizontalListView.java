/*
 * Children are built only while the view has none: setAdapter and any adapter change clear them
 * and request layout, and the next onLayout asks the adapter for every item's view at once, then
 * adds and measures them. positionChildren, called from layout and from drag moves, places them in
 * a row offset by scrollOffset. Touch handling keeps the whole gesture: a move past the touch slop
 * scrolls, and an up with no drag reports the child under the finger through performItemClick.
 */
package lanrotra.peacockphotoeditor.Subfile;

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
 * Shows its adapter's views side by side, scrolls them horizontally by drag when they overflow,
 * and reports a tap on an item to the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    /** How far the row is scrolled to the left, between 0 and the overflow. */
    public int scrollOffset;
    /**
     * downX feeds the slop test; lastX gives each scroll step.
     */
    public float downX;
    public float lastX;
    /**
     * Set once the finger passes the slop; a dragged gesture never reports a click.
     */
    public boolean dragging;
    public final int touchSlop;
    /**
     * Any adapter change rebuilds every child; no view is reused, because getView always receives
     * null.
     */
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Unregistering first stops the old adapter's changes from clearing this strip.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int i) {
    }

    private void reset() {
        // removeAllViewsInLayout skips a layout request per removed child, so one requestLayout
        // follows.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null && getChildCount() == 0) {
            // AT_MOST on the inner height keeps every child within the row's height.
            int height = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
                // The width spec is UNSPECIFIED, so a WRAP_CONTENT child takes its natural width
                // and a fixed-width child gets exactly that width.
                child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                        getChildMeasureSpec(height, 0, params.height));
            }
        }
        positionChildren();
    }

    /** Lays the children out in a row, shifted left by scrollOffset, which is kept in range. */
    private void positionChildren() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        // Clamps to 0 through total width minus inner width: children 1000 wide in a 400 view with
        // 10 padding on each side allow offsets 0 to 620; a narrower row gives a negative bound,
        // so the offset is 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, width - getWidth() + getPaddingLeft() + getPaddingRight()));
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = motionEvent.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.abs(motionEvent.getX() - downX) > touchSlop;
                if (dragging) {
                    // Dragging left lowers x, so the offset grows and the row moves left. lastX
                    // stays at downX until the slop is passed, so the first step also covers the
                    // slop distance.
                    scrollOffset += (int) (lastX - motionEvent.getX());
                    lastX = motionEvent.getX();
                    positionChildren();
                }
                break;
            case MotionEvent.ACTION_UP:
                // !dragging in the loop condition skips hit testing after a drag; child bounds
                // already include scrollOffset, so they match view coordinates.
                for (int i = 0; i < getChildCount() && !dragging; i++) {
                    View child = getChildAt(i);
                    if (motionEvent.getX() >= child.getLeft() && motionEvent.getX() < child.getRight()
                            && motionEvent.getY() >= child.getTop() && motionEvent.getY() < child.getBottom()) {
                        // The child index equals the adapter position, because children are added
                        // in adapter order and never recycled.
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event, the down included, keeps the rest of the gesture here.
        return true;
    }
}
