/*
 * Backs a RecyclerView of suggestion rows from the public items list, which callers fill and then
 * have to notify the adapter about, since nothing here signals changes. Each row inflates the
 * suggestion_item layout, binds the item's name and its thumbnail through the app's image loader,
 * and stores the item itself as the row's tag, so the one shared click listener can tell which
 * suggestion was tapped.
 */
package core.codes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions after a video: each shows its thumbnail and name, and a click hands it, as the
 * view's tag, to the listener.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {

    /**
     * Read by position in onBindViewHolder and getItemCount; changing it without notifying the
     * adapter leaves the rows out of step with it.
     */
    public final List<CODESContentObject> items = new ArrayList<>();
    private final View.OnClickListener listener;

    public SuggestionAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CODESContentObject item = items.get(position);
        holder.name.setText(item.getName());
        App.instance.services.getImageLoader().load(item.getThumbnailUrl(), holder.thumbnail);
        // The listener reads the item back from this tag; rows are recycled, so the tag is
        // overwritten on every bind.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView name;

        Holder(View view) {
            super(view);
            // Looked up once per holder, so that binding doesn't search the view tree again.
            thumbnail = view.findViewById(R.id.suggestion_thumbnail);
            name = view.findViewById(R.id.suggestion_name);
        }
    }
}
