package app.core.player.header;

/**
 * The video header on phones and tablets.
 */
public class MobileVideoHeaderFragment extends VideoHeaderFragment {
}
