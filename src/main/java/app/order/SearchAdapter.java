/*
 * Each row shows names.get(position). A click reports items.get(position) through ItemClickHandler
 * to the context, which must implement MessageListener. names and items are parallel lists and the
 * count comes from names, so items must be at least as long.
 */
package app.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelor.khainza.R;

import java.util.LinkedList;

// Search adapter class implementation
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    public LinkedList<String> names, items;
    public Context context;

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public SearchViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.searchtext);
        }
    }
    public SearchAdapter(LinkedList<String> names, LinkedList<String> items, Context context){
        this.names = names;
        this.context=context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return names.size();
    }
    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchitem, parent, false);
        // Return a new holder instance
        SearchViewHolder viewHolder = new SearchViewHolder(view);
        return viewHolder;
    }

    // Method of intercepting click Events && Dynamic content loading for each specific click
    @Override
    public void onBindViewHolder (SearchViewHolder holder, final int position){
        TextView nameView = holder.textView;
        nameView.setText(names.get(position));
        nameView.setOnClickListener(new ItemClickHandler(this, position));
        // Not recyclable, so each row view stays bound to the position whose listener it holds.
        holder.setIsRecyclable(false);
    }
}
