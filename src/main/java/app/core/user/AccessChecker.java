package app.core.user;

import com.prinorix.entity.Video;

/**
 * Whether the user may watch a video: it needs no permissions, or the user holds one of the
 * permission scopes it requires.
 */
public class AccessChecker {

    private final PermissionManager permissions;

    public AccessChecker(PermissionManager permissions) {
        this.permissions = permissions;
    }

    public boolean hasAccess(Video video) {
        // A video with no required scopes is open to everyone; otherwise an empty token means no
        // scope is held whole.
        return video.getRequiredPermissions().isEmpty() || !permissions.getPermissionToken(video.getRequiredPermissions()).isEmpty();
    }
}
