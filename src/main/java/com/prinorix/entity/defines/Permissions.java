/*
 * Permission codes as short strings. Post holds the codes for acting on a post, and PostCreate
 * pairs each post-creation code with a view id. The Type annotations exist only in source and
 * validate nothing.
 */
package com.prinorix.entity.defines;

import com.britezo.live.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Permissions {

    public static final String TVOD = "TVOD";
    public static final String DOWNLOAD = "DL";
    public static final String VIDEO_PREMIUM = "PR";
    public static final String RADIO_PREMIUM = "RD";
    public static final String REGISTERED_USER = "RU";
    public static final String CONTENT_MODERATOR = "CM";

    private Permissions() {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Non-instantiable holder for post action codes.
     */
    public static final class Post {

        public static final String COMMENT = "SPC";
        public static final String EDIT = "SPE";
        public static final String DELETE = "SPD";
        public static final String SHARE = "SPS";
        public static final String SHARE_ORIGINAL = "SPO";
        public static final String ACTION = "SPA";
        public static final String REPORT = "SPX";

        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {}

        private Post() {}
    }

    /**
     * Each constant links a creation code to the view id of its control. No lookup from a code
     * back to a constant exists here.
     */
    public enum PostCreate {

        STATUS("SP", R.id.post_create_status),
        LINK("SPL", R.id.post_create_link),
        IMAGE("SPI", R.id.post_create_image),
        VIDEO("SPV", R.id.post_create_video);

        private final String value;
        private final int id;

        PostCreate(String value, int id) {
            this.value = value;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

    }

}
