/*
 * Holds validated width and height bounds. The constructor is private, so every instance comes
 * from create and has passed its range check.
 */
package app.layout;

/**
 * An immutable range for a width and a height: min..max on each side (Integer.MAX_VALUE for
 * unbounded).
 */
public final class SizeConstraints {
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;

    private SizeConstraints(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    /**
     * Throws IllegalArgumentException for a negative minimum or a maximum below its minimum.
     */
    public static SizeConstraints create(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        // Equal bounds are allowed: create(0, 0, 10, 10) fixes the width at 0 and the height at
        // 10. create(10, 5, 0, 0) throws because maxWidth 5 is below minWidth 10.
        if (minWidth < 0 || minHeight < 0 || maxWidth < minWidth || maxHeight < minHeight) {
            throw new IllegalArgumentException("Bad constraints: width " + minWidth + ".." + maxWidth
                    + ", height " + minHeight + ".." + maxHeight);
        }
        return new SizeConstraints(minWidth, maxWidth, minHeight, maxHeight);
    }

    @Override
    public String toString() {
        return "SizeConstraints(width=" + minWidth + ".." + maxWidth + ", height=" + minHeight + ".." + maxHeight + ")";
    }
}
