package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds top spacing to the first item, and a bottom spacing to the last item only.
 */
public class SpacingDecoration extends  RecyclerView.ItemDecoration {
    int bottomSpacing;
    public SpacingDecoration(int bottomSpacing){
        this.bottomSpacing = bottomSpacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Throws if the RecyclerView has no adapter; count is read on every call, so removing the
        // last item moves the bottom spacing to the new last item.
        int count = parent.getAdapter().getItemCount() ;

        //first item
        if (parent.getChildAdapterPosition(view) == 0) {
            // The top offset is fixed at 30 pixels, not taken from the constructor.
            outRect.top = 30;
        }

        //last item
        if (parent.getChildAdapterPosition(view) == count-1) {
            // With a single item, both the top and the bottom offsets are applied to it.
            outRect.bottom = bottomSpacing;
        }
    }
}
