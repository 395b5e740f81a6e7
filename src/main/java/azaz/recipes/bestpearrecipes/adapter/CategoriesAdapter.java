/*
 * Feeds the category names from the string resource into a RecyclerView and narrows them with a
 * case-insensitive substring filter. The full list is fixed at construction. Each filter pass
 * builds a new list, and publishResults swaps it in as the shown list, which the count and bind
 * methods read, then asks the view to rebind.
 */
package azaz.recipes.bestpearrecipes.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import azaz.recipes.bestpearrecipes.R;
import azaz.recipes.bestpearrecipes.activity.CategoriesFragment;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> implements Filterable {

    private final AppCompatActivity activity;
    private final int itemLayout;
    private final List<String> allCategories;
    /**
     * Starts as the very same list as allCategories and is replaced, never edited, by each filter
     * result.
     */
    private List<String> shownCategories;

    public CategoriesAdapter(AppCompatActivity activity, int itemLayout) {
        this.activity = activity;
        this.itemLayout = itemLayout;
        allCategories = Arrays.asList(activity.getResources().getStringArray(R.array.categories));
        shownCategories = allCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(itemLayout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Each new holder's picture takes CategoriesFragment.thumbsWidth as it stands when the
        // holder is created; recycled holders keep the width they were given.
        holder.picture.getLayoutParams().width = CategoriesFragment.thumbsWidth;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(shownCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return shownCategories.size();
    }

    /**
     * Rebinds every row from the current shown list without filtering again, so an active search
     * stays applied.
     */
    public void fragment_onResume_called() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: "PIE" becomes "pie" and matches "Pear Pies"; an empty query matches
                // every category, since any string contains the empty string.
                String query = constraint.toString().toLowerCase();
                List<String> found = new ArrayList<>();
                for (String category : allCategories) {
                    if (category.toLowerCase().contains(query)) {
                        found.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter runs performFiltering on a worker thread and this method on the
                // main thread, so the list is swapped where the adapter reads it.
                shownCategories = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.category_image);
            name = itemView.findViewById(R.id.category_name);
        }
    }
}
