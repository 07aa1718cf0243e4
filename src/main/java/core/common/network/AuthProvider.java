package core.common.network;

/**
 * The app's sign-in service, as the service locator holds it.
 */
public interface AuthProvider {
}
