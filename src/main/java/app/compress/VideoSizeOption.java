/*
 * Mutable record of one output size choice, filled by VideoQualityFragment.
 */
package app.compress;

public final class VideoSizeOption {
	public int scalePercent;
	public long estimatedSize;
	public int width;
	public int height;
	public int bitRate;
}
