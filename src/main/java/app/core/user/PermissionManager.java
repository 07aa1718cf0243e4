package app.core.user;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The permissions (such as "PR" for premium video) that the user holds.
 */
public class PermissionManager {

    private final Set<String> granted = new HashSet<>();

    public void setPermissions(Collection<String> permissions) {
        granted.clear();
        // Null clears every permission; duplicates collapse in the set.
        granted.addAll(permissions == null ? Collections.emptySet() : permissions);
    }

    public boolean hasPermissions(Collection<String> permissions) {
        // Every one must be held, so an empty collection always counts as held.
        return granted.containsAll(permissions);
    }

    /**
     * The first scope of the required ones that the user holds whole, joined with commas; "" when
     * none is held.
     */
    public String getPermissionToken(Set<Set<String>> required) {
        // Scopes are tried in the set's iteration order, so when a user holds several, that order
        // decides which token is returned.
        for (Set<String> scope : required) {
            if (hasPermissions(scope)) {
                return TextUtils.join(",", scope);
            }
        }
        return "";
    }
}
