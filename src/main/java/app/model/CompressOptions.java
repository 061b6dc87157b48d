/*
 * The name gives the factor in tenths, so ff_25 has scale 2.5. Enum extras serialize by name, so
 * renaming a constant breaks extras that use the old name.
 */
package app.model;

/**
 * Speed-up factors of the fast-forward job ("1.5x" to "4.0x"); scale is the speed factor handed to
 * the compressor. Sent between screens and the service as a Serializable extra ("ffRatio").
 */
public enum CompressOptions {
    ff_15(1.5f),
    ff_20(2.0f),
    ff_25(2.5f),
    ff_30(3.0f),
    ff_35(3.5f),
    ff_40(4.0f);

    public final float scale;

    CompressOptions(float scale) {
        this.scale = scale;
    }
}
