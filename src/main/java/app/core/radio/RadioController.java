package app.core.radio;

/**
 * The radio player in use, if any.
 */
public final class RadioController {

    private static RadioPlayer player;

    private RadioController() {}

    public static RadioPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(RadioPlayer radioPlayer) {
        player = radioPlayer;
    }
}
