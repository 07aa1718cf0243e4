/*
 * Fragment showing one page of a section's items in a grid whose column count comes from the
 * "span_count" argument. Once its view exists it asks the main activity's dataLoader for the
 * section, fills the ItemAdapter with the result or shows an error, may publish the first video to
 * SectionViewModel, and then asks a toolbar-aware parent to update. A tap on an item goes to open,
 * which posts the content object to SectionViewModel.contentRequest.
 */
package app.core.ui.main.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.Video;
import com.prinorix.network.content.DataContent;
import com.prinorix.network.exception.DataRequestException;
import com.prinorix.ui.CODESMainActivity;

import app.codes.api.DataResponse;
import app.core.config.model.Section;
import app.core.ui.main.ToolbarAwareFragment;
import app.core.user.AppConfig;
import app.core.viewmodel.section.SectionViewModel;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Consumer;

/**
 * One page of a section's feed: its items' titles and thumbnails, loaded from the content server.
 * Choosing an item asks the main screen to open it.
 */
public class FeedPageFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * The adapter is created with the fragment and outlives its views, so items set earlier stay
     * when a new view attaches it; clicks are routed through the static open with this fragment.
     */
    private final ItemAdapter adapter = new ItemAdapter(item -> open(this, item));
    private Section section;

    /**
     * Factory that stores the section and span count as arguments, so both survive the fragment
     * being recreated by the framework.
     */
    public static FeedPageFragment newInstance(Section section, int spanCount) {
        FeedPageFragment fragment = new FeedPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("section", section);
        args.putInt("span_count", spanCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The section is read here, not in onCreate, so refresh and onLoaded depend on
        // onCreateView having run; before that section is null and refresh does nothing.
        section = (Section) requireArguments().getSerializable("section");
        View view = inflater.inflate(R.layout.feed_page, container, false);
        recyclerView = view.findViewById(R.id.feed_list);
        // span_count sets the grid's columns; ColumnsFeedFragment passes 2, giving two items per
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), requireArguments().getInt("span_count")));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each new view starts a fresh load, so a page whose view is rebuilt, as on returning from
        // the back stack, reloads.
        refresh();
    }

    /**
     * Counts what the last load put in the adapter: 0 before the first load, after a failed one,
     * or for an empty section.
     */
    public int getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * Loads the section's content again.
     */
    public void refresh() {
        // A section without a request has nothing to load, and the page stays empty.
        if (section != null && section.getRequest() != null) {
            ((CODESMainActivity) requireActivity()).dataLoader.load(section, 0, this::onLoaded);
        }
    }

    private void onLoaded(DataResponse<CODESObject> response) {
        // The response can arrive after the view is destroyed; then nothing is touched, since its
        // views are gone.
        if (getView() == null) {
            return;
        }
        TextView empty = getView().findViewById(R.id.feed_empty);
        try {
            DataContent<CODESObject> content = response.getData();
            // setItems replaces the adapter's previous items rather than appending to them.
            adapter.setItems(content.getObjects());
            empty.setText(content.getEmptyText());
            // The empty text shows only when no objects came back, so a filled page also hides
            // text left by an earlier failure.
            empty.setVisibility(content.getObjects().isEmpty() ? View.VISIBLE : View.GONE);
            // Only sections set to show a video header publish their first item, and only when it
            // is a Video; instanceof also rejects the null that orElse gives for an empty result.
            if (AppConfig.instance.showsVideoHeader(section.getSection()) && content.getFirstItem().orElse(null) instanceof Video) {
                new ViewModelProvider(requireActivity()).get(SectionViewModel.class).currentVideo.setValue((Video) content.getFirstItem().get());
            }
        } catch (DataRequestException e) {
            // On failure the list is cleared and the exception's message takes the empty text's
            // place, so old items never stay next to an error.
            adapter.setItems(new ArrayList<>());
            empty.setText(e.getMessage());
            empty.setVisibility(View.VISIBLE);
        }
        // Runs after both success and failure; a parent such as BaseFeedFragment then rebuilds its
        // title from getItemCount, which now reflects this load.
        if (getParentFragment() instanceof ToolbarAwareFragment) {
            ((ToolbarAwareFragment) getParentFragment()).updateToolbar();
        }
    }

    /**
     * Asks the main screen to open a content object that the user chose in a fragment's list.
     */
    public static void open(Fragment fragment, CODESObject item) {
        // Other objects are ignored; a content object is set on the activity-scoped
        // SectionViewModel, so any observer of contentRequest in that activity receives it.
        if (item instanceof CODESContentObject) {
            new ViewModelProvider(fragment.requireActivity()).get(SectionViewModel.class).contentRequest.setValue((CODESContentObject) item);
        }
    }

    /**
     * Content objects as rows of a thumbnail and a title.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        /**
         * Owned by the adapter: setItems copies into it, so later changes to the caller's list do
         * not show here.
         */
        private final List<CODESObject> items = new ArrayList<>();
        private final Consumer<CODESObject> onClick;

        public ItemAdapter(Consumer<CODESObject> onClick) {
            this.onClick = onClick;
        }

        public void setItems(List<CODESObject> newItems) {
            items.clear();
            items.addAll(newItems);
            // The whole list may differ, so every row is rebound.
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            CODESObject item = items.get(position);
            String thumbnail = null;
            if (item instanceof CODESContentObject) {
                holder.title.setText(((CODESContentObject) item).getName());
                thumbnail = ((CODESContentObject) item).getThumbnailUrl();
            }
            // The placeholder is set first on each bind, so a recycled row never shows the
            // previous item's image while a new one loads, and rows without a thumbnail URL keep
            // it.
            holder.thumbnail.setImageResource(R.drawable.placeholder_thumbnail);
            if (!TextUtils.isEmpty(thumbnail)) {
                App.instance.services.getImageLoader().load(thumbnail, holder.thumbnail);
            }
            // The listener captures the item bound here, so a tap reports the object this row
            // showed at bind time.
            holder.itemView.setOnClickListener(view -> onClick.accept(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Finds the row's two child views once per inflated row, so binding does no lookups.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final TextView title;

            Holder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.item_thumbnail);
                title = view.findViewById(R.id.item_title);
            }
        }
    }
}
