/*
 * The dimension is converted to whole pixels once, in the constructor, and every getItemOffsets
 * call sets all four sides to that value.
 */
package belvero.protius.com.belvero.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets every item of a list by the same dimension on each side.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int itemOffset;

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the offset, so neighbouring items end up twice the offset apart: 8 px
        // each gives a 16 px gap.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
