package app.core.ui.assets.episode;

/**
 * A video's page on phones and tablets.
 */
public class EpisodeAssetsFragment extends BaseAssetsFragment {
}
