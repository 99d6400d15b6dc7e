// Stand-in for ShimmerRecyclerViewX, not rebuilt: an empty list, no shimmer.
package com.mikelau.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerViewX extends RecyclerView {

    private Adapter adapter;

    public ShimmerRecyclerViewX(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * getAdapter is null meanwhile; the library would hold its shimmer adapter.
     */
    public void showShimmerAdapter() {
        adapter = getAdapter();
        setAdapter(null);
    }

    public void hideShimmerAdapter() { setAdapter(adapter); }
}
