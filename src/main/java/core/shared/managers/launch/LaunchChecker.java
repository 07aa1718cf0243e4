package core.shared.managers.launch;

/**
 * The check of how the app was launched, which the splash requires before it opens the main screen.
 */
public final class LaunchChecker {

    /**
     * Created with the class; getInstance always returns this one.
     */
    private static final LaunchChecker INSTANCE = new LaunchChecker();

    private LaunchChecker() {}

    public static LaunchChecker getInstance() {
        return INSTANCE;
    }
}
