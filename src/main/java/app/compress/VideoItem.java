/*
 * Video folder row data: compressed highlight flag, item count and total size.
 */
package app.compress;

public final class VideoItem extends VideoItem2 {
    public boolean compressed;
    public int count;
    public long fileSize;
}
