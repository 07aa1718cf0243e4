package app.core.ui.assets.episode;

/**
 * A video's page in the alternative layout that the player options ask for.
 */
public class AltEpisodeAssetsFragment extends BaseAssetsFragment {
}
