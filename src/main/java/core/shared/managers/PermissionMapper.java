package core.shared.managers;

import com.prinorix.entity.defines.Permissions;

import java.util.HashMap;
import java.util.Map;

import java8.util.function.Function;

/**
 * Maps a permission's name in the launch options (such as "VIDEO_PREMIUM") to its code ("PR");
 * a code is kept as it is.
 */
public final class PermissionMapper implements Function<String, String> {

    public static final PermissionMapper INSTANCE = new PermissionMapper();

    /**
     * Filled once in the static block and only read after that.
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("TVOD", Permissions.TVOD);
        CODES.put("DOWNLOAD", Permissions.DOWNLOAD);
        CODES.put("VIDEO_PREMIUM", Permissions.VIDEO_PREMIUM);
        CODES.put("RADIO_PREMIUM", Permissions.RADIO_PREMIUM);
        CODES.put("REGISTERED_USER", Permissions.REGISTERED_USER);
        CODES.put("CONTENT_MODERATOR", Permissions.CONTENT_MODERATOR);
    }

    private PermissionMapper() {}

    @Override
    public String apply(String name) {
        String code = CODES.get(name);
        // An unknown name or a code passes through unchanged; null gives null.
        return code != null ? code : name;
    }
}
