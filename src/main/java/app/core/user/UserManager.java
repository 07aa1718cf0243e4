package app.core.user;

import com.prinorix.entity.UserInfo;

import java8.util.Optional;

/**
 * The signed-in user, as the initial configuration reports it.
 */
public class UserManager {

    public static final UserManager instance = new UserManager();

    public UserInfo currentUser;

    public Optional<UserInfo> getCurrentUser() {
        return Optional.ofNullable(currentUser);
    }

    /**
     * "Registered" for a signed-in user, "Guest" otherwise.
     */
    public static String getUserState() {
        // Depends only on whether currentUser is set, not on what it holds.
        return instance.currentUser != null ? "Registered" : "Guest";
    }
}
