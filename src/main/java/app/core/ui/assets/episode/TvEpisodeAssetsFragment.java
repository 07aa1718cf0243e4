package app.core.ui.assets.episode;

/**
 * A video's page on TV.
 */
public class TvEpisodeAssetsFragment extends BaseAssetsFragment {
}
