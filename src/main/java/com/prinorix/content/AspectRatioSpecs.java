package com.prinorix.content;

/**
 * An aspect ratio written "width:height", such as "16:9".
 */
public class AspectRatioSpecs {

    public final int width;
    public final int height;

    public AspectRatioSpecs(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Null for a missing or malformed ratio, or one with a side of 0.
     */
    public static AspectRatioSpecs parse(String ratio) {
        if (ratio == null) {
            return null;
        }
        String[] sides = ratio.split(":");
        try {
            // Only the first two sides are read, so "16:9:4" parses as 16:9. Whitespace around a
            // side is allowed. "16:" splits to one side, throws, and yields null.
            AspectRatioSpecs specs = new AspectRatioSpecs(Integer.parseInt(sides[0].trim()), Integer.parseInt(sides[1].trim()));
            return specs.width > 0 && specs.height > 0 ? specs : null;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}
