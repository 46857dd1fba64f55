package com.mivorio.dev678369.app768919;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/** Spaces the grid's cells evenly: half the gap on each side of every cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to pixels for this screen, halves and truncates: 8 dp at density 2 gives 16
        // px, so 8 px.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Neighbouring cells each add a half, so the gap between them is the full spacing; outer
        // edges get a half.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
