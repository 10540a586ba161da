/*
 * A listener is made for each search row; a click passes that row's entry of adapter.items to the
 * adapter's context, which must implement MessageListener.
 */
package app.order;

import android.view.View;

// Item click event
public class ItemClickHandler implements View.OnClickListener {
    public final SearchAdapter adapter;
    public final int position;
    public ItemClickHandler(SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        MessageListener messageListener = (MessageListener) adapter.context;
        messageListener.onMessage(adapter.items.get(position));
    }
}
