// Stand-in for AndroidX RecyclerView: a vertical LinearLayout holding one bound view per item (no recycling, no layout manager).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    public Adapter adapter;
    public final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    public OnItemTouchListener interceptor;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Always asks for view type 0 and builds a new holder for every position, unlike
            // RecyclerView, which calls getItemViewType and recycles holders.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            interceptor = null;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                boolean ends = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                interceptor = ends ? null : listener;
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    // After a listener intercepted, the rest of the gesture goes to its onTouchEvent.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptor == null) {
            return super.onTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            interceptor.onTouchEvent(this, e);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            interceptor = null;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * Rebinds every item at once, where RecyclerView defers the rebind to its next layout
         * pass.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public boolean recyclable = true;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Only stores the flag and nothing here reads it, unlike RecyclerView, which then keeps
         * the holder out of recycling.
         */
        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
