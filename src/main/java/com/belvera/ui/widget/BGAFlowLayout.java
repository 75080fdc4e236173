/*
 * Lays out child views left to right, wrapping to a new row when the next child would exceed the
 * width inside the horizontal padding. onMeasure measures every child, packs the children into Row
 * objects held in rows, and sums the row heights with vertical spacing between them. onLayout
 * relies on the rows from the last measure pass and places each row at its running top offset.
 * When stretch is on, every row but the last spreads its leftover width over its children. Spacing
 * defaults to 10dp and is replaced by XML attribute values when they are given.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.belvera.R;

import java.util.ArrayList;
import java.util.List;

public class BGAFlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onMeasure; onLayout only reads it, so a layout pass before any measure
     * places nothing.
     */
    private List<Row> rows = new ArrayList<Row>();
    private int verticalSpacing;
    /**
     * Package-visible so Row can read it when computing widths and left offsets.
     */
    int horizontalSpacing;
    private boolean stretch = true;

    public BGAFlowLayout(Context context) {
        this(context, null);
    }

    public BGAFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGAFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are set first because readAttribute passes them as fallbacks to
        // getDimensionPixelOffset and getBoolean.
        initSpacing(context);
        readAttributes(context, attrs);
    }

    private void initSpacing(Context context) {
        horizontalSpacing = dpToPx(context, 10);
        verticalSpacing = dpToPx(context, 10);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGAFlowLayout);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            readAttribute(a.getIndex(i), a);
        }
        // Returns the TypedArray to the framework; it must not be used after this.
        a.recycle();
    }

    // Attribute indices: 0 horizontal spacing, 1 vertical spacing, 2 stretch
    private void readAttribute(int attribute, TypedArray a) {
        if (attribute == 0) {
            horizontalSpacing = a.getDimensionPixelOffset(attribute, horizontalSpacing);
        } else if (attribute == 1) {
            verticalSpacing = a.getDimensionPixelOffset(attribute, verticalSpacing);
        } else if (attribute == 2) {
            stretch = a.getBoolean(attribute, stretch);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec whatever its mode, and rows wrap against it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Old rows are dropped because measure can run several times per layout.
        rows.clear();
        int childCount = getChildCount();
        Row row = new Row(this, width);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild applies this layout's padding and the child's layout params to the
            // child's specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wider than the whole row lands alone on a row of its own, because an empty
            // row accepts any child.
            if (!row.tryAddView(child)) {
                rows.add(row);
                row = new Row(this, width);
                row.tryAddView(child);
            }
        }

        // The current row is added only when a later child fails to fit, so the last row is still
        // pending here; with no children this adds one empty row of height 0, leaving only the
        // padding.
        if (!rows.contains(row)) {
            rows.add(row);
        }

        int rowCount = rows.size();
        int resultHeight = 0;
        // Example: rows of height 40 and 30 with 10px spacing give 40 + 10 + 30 = 80 before
        // padding.
        for (int i = 0; i < rowCount; i++) {
            Row temp = rows.get(i);
            resultHeight += temp.height;
            if (i != rowCount - 1) {
                resultHeight += verticalSpacing;
            }
        }
        // An EXACTLY height spec replaces the content height; any other mode uses the content
        // height plus vertical padding.
        resultHeight = heightMode == MeasureSpec.EXACTLY ? height : getPaddingTop() + resultHeight + getPaddingBottom();
        setMeasuredDimension(width, resultHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowCount = rows.size();
        int top = getPaddingTop();
        for (int i = 0; i < rowCount; i++) {
            Row row = rows.get(i);
            // The last row always keeps natural widths, so a short final row is not spread across
            // the full width.
            if (!stretch || (i == rowCount - 1)) {
                row.layoutViews(false, top);
            } else {
                row.layoutViews(true, top);
            }
            // Adds the same spacing between rows that onMeasure counted.
            top += row.height + verticalSpacing;
        }
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The int cast truncates; at density 2.0, 10dp gives 20px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * One line of children; usedWidth holds their widths plus the spacing between them, and
     * maxWidth is the layout's width minus its horizontal padding.
     */
    static class Row {
        private int usedWidth;
        private int maxWidth;
        /**
         * Scratch value written by wouldOverflow and committed by tryAddView when the child is
         * accepted.
         */
        private int candidateWidth;
        int height;
        private List<View> views;
        final BGAFlowLayout flowLayout;

        public Row(BGAFlowLayout flowLayout, int maxWidth) {
            this.flowLayout = flowLayout;
            this.views = new ArrayList<View>();
            this.maxWidth = maxWidth - flowLayout.getPaddingLeft() - flowLayout.getPaddingRight();
        }

        public boolean tryAddView(View child) {
            boolean isSuccess = true;
            // wouldOverflow runs even for an empty row, so candidateWidth is always fresh; an
            // empty row takes the child even when it overflows.
            if (wouldOverflow(child.getMeasuredWidth()) && views.size() != 0) {
                isSuccess = false;
            } else {
                views.add(child);
                // Relies on the candidateWidth just computed for this child.
                usedWidth = candidateWidth;
                int childHeight = child.getMeasuredHeight();
                height = height >= childHeight ? height : childHeight;
            }
            return isSuccess;
        }

        // Stores the width the row would have with the child and reports whether it exceeds the limit
        private boolean wouldOverflow(int childWidth) {
            if (views.size() == 0) {
                candidateWidth = usedWidth + childWidth;
            } else {
                // Spacing goes only between children, not before the first.
                candidateWidth = usedWidth + flowLayout.horizontalSpacing + childWidth;
            }
            return candidateWidth > maxWidth;
        }

        public void layoutViews(boolean stretch, int rowTop) {
            if (views.size() != 0) {
                int left = flowLayout.getPaddingLeft();
                int viewCount = views.size();
                // Leftover width is split by integer division; maxWidth 300, usedWidth 260 and 3
                // views give 13px each, leaving 1px at the right.
                int childWidthDeta = (maxWidth - usedWidth) / viewCount;

                for (int i = 0; i < viewCount; i++) {
                    View child = views.get(i);
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    if (stretch) {
                        childWidth += childWidthDeta;
                        // Changing the layout params width means the next measureChild call sees
                        // the stretched width.
                        child.getLayoutParams().width = childWidth;
                        if (childWidthDeta > 0) {
                            // Re-measures only when the width actually grows, reusing the earlier
                            // measured height.
                            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                        }
                    }

                    // Centres the child vertically with rounding; a row height of 40 and a child
                    // of 25 give 7.5 + 0.5, cast to 8.
                    int childTopDeta = (int) ((height - childHeight) / 2.0 + 0.5);
                    child.layout(left, rowTop + childTopDeta, left + childWidth, rowTop + childTopDeta + childHeight);

                    // Advances by the possibly stretched width, so stretched children keep
                    // horizontalSpacing between them.
                    left += childWidth + flowLayout.horizontalSpacing;
                }
            }
        }
    }
}
