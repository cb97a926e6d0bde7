// Stand-in for ShimmerRecyclerView (com.github.sharish:ShimmerRecyclerView, served on JitPack
// only): a RecyclerView that shows grey placeholder rows while its content loads.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps in an adapter of six plain grey rows, 64dp tall, while content loads; unlike the library,
 * these rows do not shimmer and no layout attribute changes them.
 */
public class ShimmerRecyclerView extends RecyclerView {
    private static final int PLACEHOLDER_ROWS = 6;

    private Adapter<?> actualAdapter;
    private final Adapter<ViewHolder> shimmerAdapter = new Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    parent.getResources().getDisplayMetrics());
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, height);
            params.setMargins(height / 4, height / 8, height / 4, height / 8);
            row.setLayoutParams(params);
            row.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    };

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /** The content's adapter; shown at once unless the placeholder rows are up. */
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (getAdapter() != shimmerAdapter) {
            super.setAdapter(adapter);
        }
    }

    /** Placeholder rows in place of the content until hideShimmerAdapter. */
    public void showShimmerAdapter() {
        super.setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        super.setAdapter(actualAdapter);
    }
}
