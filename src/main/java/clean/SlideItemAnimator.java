/*
 * Customises the remove and add hooks of RecyclerItemAnimator, passing each item view to gi with
 * size-based offsets, the shared interpolator, a listener and the holder's delay.
 */
package clean;

import androidx.recyclerview.widget.RecyclerView;

public class SlideItemAnimator extends RecyclerItemAnimator {
    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // The first value is minus a quarter of the root view's width, e.g. -270 for a
        // 1080-pixel-wide root.
        gi.p ( holder.itemView )
                .b ( -holder.itemView.getRootView ().getWidth () * 0.25f )
                .a ( 0.0f )
                .a ( g () )
                .a ( interpolator )
                .a ( new RemoveAnimListener ( holder ) )
                .b ( getRemoveDelay ( holder ) )
                .c ();
    }

    @Override
    public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Uses the item's own height rather than the root width, e.g. -50 for a 200-pixel row.
        gi.b ( holder.itemView, -holder.itemView.getHeight () * 0.25f );
        gi.c ( holder.itemView, 0.0f );
    }

    @Override
    public void animateAddImpl(final RecyclerView.ViewHolder holder) {
        gi.p ( holder.itemView )
                .c ( 0.0f )
                .a ( 1.0f )
                .a ( f () )
                .a ( interpolator )
                .a ( new AddAnimListener( holder ) )
                .b ( getAddDelay ( holder ) )
                .c ();
    }


}
