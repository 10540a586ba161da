/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks with a GestureDetector.
 * onInterceptTouchEvent feeds events to the detector and reports a click when the detector returns
 * true over a child. Long presses are reported from the detector's onLongPress. Positions come
 * from getChildAdapterPosition, which can be RecyclerView.NO_POSITION (-1) for a view being
 * removed.
 */
package app.order;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("ALL")
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    public OnRecyclerItemClickListener listener;
    public GestureDetector gestureDetector;

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView,
                                     final OnRecyclerItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the finger lift
                // of a tap, which is what fires onItemClick.
                return true;
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                final View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemTouchListener.this.listener != null) {
                    RecyclerItemTouchListener.this.listener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set. When it returns false, the event goes on to the children.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            // Returning true intercepts the gesture, so the child does not also get it.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
