package app.core.player.header;

/**
 * The video header on TV.
 */
public class TvVideoHeaderFragment extends VideoHeaderFragment {
}
