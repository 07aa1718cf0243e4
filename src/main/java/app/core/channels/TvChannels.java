package app.core.channels;

/**
 * The TV channels' services.
 */
public class TvChannels {

    /**
     * Created with TvChannels and final, so callers always get this one API.
     */
    public final TvChannelApi api = new TvChannelApi();
}
