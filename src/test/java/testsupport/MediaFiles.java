package testsupport;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** Real media files for the tests: an H.264 MP4 encoded by JCodec, a JPEG written by ImageIO. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /** A width x height MP4 of the given frames at 10 fps; noisy frames, so that it is not tiny. */
    public static File mp4(File file, int width, int height, int frames) throws IOException {
        file.getParentFile().mkdirs();
        Random random = new Random(frames);
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 10);
        for (int i = 0; i < frames; i++) {
            Picture picture = Picture.create(width, height, ColorSpace.RGB);
            random.nextBytes(picture.getPlaneData(0));
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
        return file;
    }

    public static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, random.nextInt());
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
