package core.common.config.format;

/**
 * The shape of a content object's thumbnail, as its width over its height.
 */
public enum ThumbnailFormat {
    /**
     * Width over height: a widescreen thumbnail 160 pixels wide is 90 high.
     */
    WIDESCREEN(16f / 9f),
    STANDARD(4f / 3f),
    SQUARE(1f),
    PORTRAIT(2f / 3f);

    private final float ratio;

    ThumbnailFormat(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}
