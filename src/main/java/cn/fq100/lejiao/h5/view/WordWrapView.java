/*
 * Measures and places visible children with one wrapping rule that both onMeasure and onLayout
 * apply: a child starts a new row when it would cross the inner right edge, unless the row is
 * still empty. onMeasure adds up the row heights to find the view's height, and onLayout then
 * walks the children again with the same spacing. GONE children are skipped in both passes, so
 * they take no room.
 */
package cn.fq100.lejiao.h5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * Children are spaced SPACING dp apart, horizontally and vertically.
 */
public class WordWrapView extends ViewGroup {
    private static final int SPACING = 8;

    /**
     * SPACING converted to pixels. For example, a density of 2.0 gives 8 * 2 + 0.5 = 16.5, which
     * truncates to 16 px, and 1.5 gives 12.
     */
    private int spacing;

    public WordWrapView(Context context) {
        super(context);
        init(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        spacing = (int) (SPACING * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        // The MAX_VALUE sentinel is kept unchanged. Math.max stops padding that is wider than the
        // view from giving a negative width.
        int innerWidth = maxWidth == Integer.MAX_VALUE ? Integer.MAX_VALUE
                : Math.max(0, maxWidth - getPaddingLeft() - getPaddingRight());

        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int usedWidth = 0;
        boolean rowEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // measureChild measures each child against this view's specs less its padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // The rowEmpty check puts a child wider than the row alone on its own row instead of
            // looping. For example, with innerWidth 100, spacing 10 and widths 40, 40, 40, the
            // third child gives 90 + 10 + 40 = 140 and wraps.
            if (!rowEmpty && x + spacing + cw > innerWidth) {
                // New row.
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
                rowEmpty = true;
            }
            // Spacing goes only between neighbours, so a row's width is the sum of its widths plus
            // one gap fewer than it has children.
            x += (rowEmpty ? 0 : spacing) + cw;
            rowHeight = Math.max(rowHeight, ch);
            usedWidth = Math.max(usedWidth, x);
            rowEmpty = false;
        }
        // The last row adds its height with no spacing after it; in the example that gives 30 + 20
        // = 50. With no visible children the height stays 0 plus padding.
        height += rowHeight;

        // EXACTLY takes the given width, AT_MOST caps the content width, and UNSPECIFIED keeps it.
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in this view's own coordinates, so it can be compared with x, which starts at
        // the left padding.
        int innerRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();

            // Same test as in onMeasure, but against the laid-out width, which can differ from the
            // measured content width under AT_MOST.
            if (!rowEmpty && x + spacing + cw > innerRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
                rowEmpty = true;
            }
            if (!rowEmpty) x += spacing;
            child.layout(x, y, x + cw, y + ch);
            x += cw;
            rowHeight = Math.max(rowHeight, ch);
            rowEmpty = false;
        }
    }
}
