/*
 * Extends the pager snap helper so that, whenever a fling settles on a target page, that page is
 * reported once to the callback given at construction; the last reported position is kept so the
 * same target is not reported twice.
 */
package ai.dunno.dict.custom.bannerslider;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

class SsSnapHelper extends PagerSnapHelper {
    private OnSelectedItemChange onSelectedItemChange;
    private int lastPosition;

    public interface OnSelectedItemChange {
        void onSelectedItemChange(int position);
    }

    public SsSnapHelper(OnSelectedItemChange onSelectedItemChange) {
        this.onSelectedItemChange = onSelectedItemChange;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

        // Skips NO_POSITION, targets at or past the item count, and the page reported last; since
        // lastPosition starts at 0, a first fling to page 0 is not reported.
        if (position != RecyclerView.NO_POSITION
                && lastPosition != position
                && position < layoutManager.getItemCount())
        {
            onSelectedItemChange.onSelectedItemChange(position);
            lastPosition = position;
        }

        return position;
    }
}
