/*
 * A PhotoItem that also carries the image's pixel height and width.
 */
package app.photo;

public final class PhotoInfo extends PhotoItem {
    public int imageHeight;
    public int imageWidth;
}
