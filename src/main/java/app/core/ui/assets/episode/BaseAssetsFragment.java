/*
 * Base fragment for a video's detail page: onCreateView reads the Video from the "param_episode"
 * argument, fills title, description and thumbnail from it, and wires the play button to open that
 * video on the main activity. The three subclasses shown add nothing, so they all behave alike.
 */
package app.core.ui.assets.episode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.entity.Video;
import com.prinorix.ui.CODESMainActivity;

/**
 * A video's page: its thumbnail, title and description, and a button that plays it. The
 * argument "param_episode" carries the video.
 */
public abstract class BaseAssetsFragment extends Fragment {

    public Video video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set, and a missing or non-Video value
        // fails here or at the first getName call.
        video = (Video) requireArguments().getSerializable("param_episode");
        View view = inflater.inflate(R.layout.fragment_assets, container, false);
        ((TextView) view.findViewById(R.id.assets_title)).setText(video.getName());
        ((TextView) view.findViewById(R.id.assets_description)).setText(video.getDescriptionOrBrief());
        ImageView thumbnail = view.findViewById(R.id.assets_thumbnail);
        // With a null or empty thumbnail URL no load starts, and the image view keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(video.getThumbnailUrl())) {
            App.instance.services.getImageLoader().load(video.getThumbnailUrl(), thumbnail);
        }
        // The host must be a CODESMainActivity, or the click throws ClassCastException; the lambda
        // reads the video field when clicked.
        view.findViewById(R.id.assets_play).setOnClickListener(button -> ((CODESMainActivity) requireActivity()).openEpisode(video));
        return view;
    }
}
