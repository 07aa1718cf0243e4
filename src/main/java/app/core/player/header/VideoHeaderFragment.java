package app.core.player.header;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.britezo.live.R;
import com.prinorix.entity.Video;

import app.core.viewmodel.section.SectionViewModel;

/**
 * The header over a section with the section's current video: its thumbnail and title. It shows
 * and hides with the section view model's header state.
 */
public abstract class VideoHeaderFragment extends Fragment {

    public Video video;
    public ImageView thumbnailView;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_header, container, false);
        thumbnailView = view.findViewById(R.id.header_thumbnail);
        titleView = view.findViewById(R.id.header_title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The observed value is ignored; updateVisibility reads it again, so refresh and reset
        // share one rule.
        new ViewModelProvider(requireActivity()).get(SectionViewModel.class).videoHeaderVisible.observe(getViewLifecycleOwner(), visible -> updateVisibility());
    }

    /**
     * The header shows while the section view model asks for it and it has a video.
     */
    private void updateVisibility() {
        // A null value counts as hidden, and the parent container is what shows or hides.
        boolean visible = Boolean.TRUE.equals(new ViewModelProvider(requireActivity()).get(SectionViewModel.class).videoHeaderVisible.getValue());
        ((View) requireView().getParent()).setVisibility(visible && video != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the video; a newly selected section starts it from its thumbnail again.
     */
    public void refresh(boolean newSectionSelected) {
        // Does nothing before the views exist or while there is no video.
        if (titleView != null && video != null) {
            titleView.setText(video.getName());
            // A new section shows the placeholder instead of the previous thumbnail.
            if (newSectionSelected) {
                thumbnailView.setImageResource(R.drawable.placeholder_thumbnail);
            }
            updateVisibility();
        }
    }

    public void reset() {
        video = null;
        // The video is cleared even before the views exist; the views are cleared only once they
        // do.
        if (titleView != null) {
            titleView.setText(null);
            thumbnailView.setImageResource(R.drawable.placeholder_thumbnail);
            updateVisibility();
        }
    }
}
