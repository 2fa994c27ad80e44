/*
 * Sets each grid cell's offsets so the gaps between columns and between rows all equal spacing,
 * splitting each column gap between its two neighbouring cells according to their columns.
 */
package abs.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge the outer edges
 * get the same spacing too.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        // The column from position is only the fallback; a grid or staggered layout's own span
        // index replaces it.
        int column = position % spanCount;
        Object params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams)
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        else if (params instanceof StaggeredGridLayoutManager.LayoutParams)
            column = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        if (includeEdge) {
            // Example with 3 columns, spacing 30 and edges: columns 0, 1, 2 get left 30, 20, 10
            // and right 10, 20, 30, so each inner gap is 10 + 20 = 30 and both outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // The first spanCount positions count as the top row.
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // Without edges the same grid gets left 0, 10, 20 and right 20, 10, 0: the outer edges
            // are 0 and each inner gap still sums to 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}
