package app.core.ui.main.tv;

import androidx.fragment.app.Fragment;

/**
 * The TV's channel selection, shown over the main screen's root.
 */
public class TvChannelSelectionFragment extends Fragment {
}
