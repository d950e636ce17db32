/*
 * Adds a fixed margin, read once from the dp5 dimension resource, around every RecyclerView item.
 */
package com.jalrirex.readilyshoot;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrirex.app.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.dp5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full spacing, so two neighbouring items end up separated by twice
        // dp5, that is 10dp.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
