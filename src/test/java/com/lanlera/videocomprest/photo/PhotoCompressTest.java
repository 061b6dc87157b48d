/*
 * Robolectric tests for the photo compression flow: photos are picked from a folder or from the
 * system picker, a size and quality are set on PhotoCompressSetActivity, and the output JPEGs,
 * media-store rows and result screen are checked. The output pixels are read back with
 * javax.imageio, and the quality is checked by comparing the first quantisation table of an output
 * file with one from a JPEG that ImageIO writes at the expected quality. The static helpers
 * photoTab, cell, idle and waitFor are shared with CompressedPhotosTest. waitFor alternates real
 * sleeps with main-looper time, so both background work and posted UI updates can finish.
 */
package com.lanlera.videocomprest.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlera.videocomprest.MainActivity;
import com.lanlera.videocomprest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import java.awt.image.BufferedImage;

import app.photo.PhotoGridFragment;
import app.photo.PhotoInfo;
import app.photo.PhotoPickFragment;
import app.task.StorageUtils;
import device.Device;
import format.SizeFormatter;
import testsupport.MediaFiles;

/** J16: photos of a folder compressed from the photo tab; J17: photos from the system picker. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCompressTest {
    /**
     * Storage root from Device.boot, made again before every test.
     */
    File storage;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        // As on a device: bytes that are no picture decode to nothing (not to a blank bitmap).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void compressesTheSelectedPhotosOfAFolderAtTheChosenSizeAndQuality() throws Exception {
        // b is written before a, so the sort by name below is what puts a first; a's width of 210
        // tests scaling that keeps the aspect.
        File b = MediaFiles.jpeg(new File(storage, "Pictures/Trip/b.jpg"), 200, 150);
        File a = MediaFiles.jpeg(new File(storage, "Pictures/Trip/a.jpg"), 210, 150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = photoTab(main).recyclerView;
        // Trip is the only folder holding photos, so exactly one row is expected.
        waitFor(() -> folders.getAdapter().getItemCount() == 1 && folders.findViewHolderForAdapterPosition(0) != null);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(new File(storage, "Pictures/Trip").getPath(), pick.getStringExtra("FolderPath"));

        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        PhotoGridFragment grid = select.selectFragment;
        waitFor(() -> grid.items.size() == 2 && grid.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // The photo grid shows three columns.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        // Sort by name, A to Z (ActionDialogListener 7), then pick both.
        shadowOf(select).clickMenuItem(R.id.select_sort);
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sort.getListView()).performItemClick(2);
        // Runs the main looper so the chosen sort reaches the grid's items.
        idle();
        assertEquals("a.jpg", ((PhotoInfo) grid.items.get(0)).fileName);
        shadowOf(select).clickMenuItem(R.id.select_ok);
        assertEquals("Select photos(2)", select.getTitle().toString());
        cell(grid.recyclerView, 1).performClick();
        assertEquals("Selected(1)", select.getTitle().toString());
        cell(grid.recyclerView, 1).performClick();
        assertEquals("Selected(2)", select.getTitle().toString());
        // Sends the selection to PhotoCompressSetActivity, with paths in sorted order, a then b.
        shadowOf(select).clickMenuItem(R.id.select_all);
        Intent set = shadowOf(select).getNextStartedActivity();
        assertEquals(List.of(a.getPath(), b.getPath()), set.getStringArrayListExtra("Photos"));

        PhotoCompressSetActivity settings = Robolectric.buildActivity(PhotoCompressSetActivity.class, set).setup().get();
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(30);
        ((TextView) settings.findViewById(R.id.input_width)).setText("100");
        ((TextView) settings.findViewById(R.id.input_height)).setText("100");
        settings.findViewById(R.id.btn_ok).performClick();
        // Compression runs off the main thread; the settings screen finishes once it is done.
        waitFor(settings::isFinishing);

        Intent result = shadowOf(settings).getNextStartedActivity();
        assertEquals(PhotoCompressResultActivity.class.getName(), result.getComponent().getClassName());
        File out = new File(storage, "Pictures/IdeaPhotoCompressor");
        File outA = new File(out, "a.jpg");
        File outB = new File(out, "b.jpg");
        assertEquals(2, out.list().length);
        BufferedImage imageA = ImageIO.read(outA);
        assertEquals(100, imageA.getWidth());
        // a at 210 by 150, fitted to width 100, gives 150 × 100 / 210 ≈ 71.4, so 71; b at 200 by
        // 150 becomes 100 by 75.
        assertEquals(71, imageA.getHeight());
        assertEquals(100, ImageIO.read(outB).getWidth());
        // The matching quantisation table shows the output was written at quality 30.
        assertArrayEquals(quantTable(30), quantTable(Files.readAllBytes(outA.toPath())));
        List<String> rows = new ArrayList<>();
        // Rows in the output folder's relative path, sorted by display name, give a's uri and then
        // b's, the order the result intent must carry.
        try (Cursor c = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data"}, "relative_path=?", new String[]{"Pictures/IdeaPhotoCompressor/"}, "_display_name")) {
            while (c.moveToNext()) rows.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + c.getLong(0));
        }
        assertEquals(rows, result.getStringArrayListExtra("compressed_pics"));
        assertEquals(2, result.getIntExtra("count", 0));
        // before_size is the sum of the source files' lengths, and after_size the sum of the
        // outputs'.
        assertEquals(a.length() + b.length(), result.getLongExtra("before_size", 0));
        assertEquals(outA.length() + outB.length(), result.getLongExtra("after_size", 0));

        Activity shown = Robolectric.buildActivity(PhotoCompressResultActivity.class, result).setup().get();
        idle();
        // The folder picker screen has closed once the result is shown.
        assertTrue(select.isFinishing());
        assertEquals("2 photos compressed", ((TextView) shown.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(SizeFormatter.formatSize(a.length() + b.length()), ((TextView) shown.findViewById(R.id.tv_before_size)).getText().toString());
        assertEquals(SizeFormatter.formatSize(outA.length() + outB.length()), ((TextView) shown.findViewById(R.id.tv_after_size)).getText().toString());
        assertEquals("Saved to: /Pictures/IdeaPhotoCompressor", ((TextView) shown.findViewById(R.id.tv_path)).getText().toString());
        assertNotNull(((android.widget.ImageView) shown.findViewById(R.id.iv_size_bar)).getDrawable());
        // The folder button opens the compressed photos (J18) and closes the result.
        shown.findViewById(R.id.layout_folder).performClick();
        Intent list = shadowOf(shown).getNextStartedActivity();
        assertEquals(CompressedPhotoActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(rows, list.getStringArrayListExtra("compressed_pics"));
        assertTrue(shown.isFinishing());
        app.photo.PhotoListFragment listed = Robolectric.buildActivity(CompressedPhotoActivity.class, list).setup().get().photoFragment;
        waitFor(() -> listed.recyclerView.getAdapter().getItemCount() == 2);
        // Compared as a set, because this list's order is not asserted.
        assertEquals(java.util.Set.of(outA.getPath(), outB.getPath()), java.util.Set.of(((PhotoInfo) listed.photos.get(0)).path,
                ((PhotoInfo) listed.photos.get(1)).path));
    }

    @Test
    public void compressesPhotosFromTheSystemPickerAtTheirOriginalSize() throws Exception {
        File a = MediaFiles.jpeg(new File(storage, "Download/a.jpg"), 200, 150);
        File b = MediaFiles.jpeg(new File(storage, "Download/b.jpg"), 120, 90);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pick button launches the system picker for a result.
        photoTab(main).getView().findViewById(R.id.btn_pick_photos).performClick();
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The picker allows more than one photo.
        assertTrue(picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 1) > 1);
        // The picker result is a ClipData of photo-picker uris built from each file's media id.
        android.content.ClipData picked = android.content.ClipData.newRawUri(null, pickerUri(main, a));
        picked.addItem(new android.content.ClipData.Item(pickerUri(main, b)));
        Intent data = new Intent();
        data.setClipData(picked);
        // Delivering the result makes the main screen resolve the picker uris to file paths and
        // start the compress screen with both lists.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, data);
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoCompressSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(List.of(a.getPath(), b.getPath()), set.getStringArrayListExtra("Photos"));
        assertEquals(List.of(pickerUri(main, a).toString(), pickerUri(main, b).toString()), set.getStringArrayListExtra("PhotoUris"));

        PhotoCompressSetActivity settings = Robolectric.buildActivity(PhotoCompressSetActivity.class, set).setup().get();
        assertEquals("Compress photos(2)", settings.getTitle().toString());
        // Default quality is 80%, confirmed on the output file below.
        assertEquals("80%", ((TextView) settings.findViewById(R.id.textView)).getText().toString());
        // radioFirst keeps the original size: a stays 200 wide and b stays 90 high.
        settings.radioFirst.setChecked(true);
        settings.findViewById(R.id.btn_ok).performClick();
        waitFor(settings::isFinishing);
        File out = new File(storage, "Pictures/IdeaPhotoCompressor");
        assertEquals(200, ImageIO.read(new File(out, "a.jpg")).getWidth());
        assertEquals(90, ImageIO.read(new File(out, "b.jpg")).getHeight());
        assertArrayEquals(quantTable(80), quantTable(Files.readAllBytes(new File(out, "b.jpg").toPath())));
        assertEquals(2, shadowOf(settings).getNextStartedActivity().getStringArrayListExtra("compressed_pics").size());
    }

    /** A photo that can't be decoded, or has no output, leaves none; with none written, no result screen opens. */
    @Test
    @Config(instrumentedPackages = "app.task") // lets the last case turn off StorageUtils.scopedStorage
    public void aPhotoThatFailsLeavesNoOutputAndNoneAtAllShowsNoResult() throws Exception {
        File good = MediaFiles.jpeg(new File(storage, "Pictures/Trip/good.jpg"), 200, 150);
        File bad = new File(storage, "Pictures/Trip/bad.jpg");
        // 20000 zero bytes are not a picture; since invalid data is disallowed in setUp, decoding
        // this file fails.
        Files.write(bad.toPath(), new byte[20000]);
        File out = new File(storage, "Pictures/IdeaPhotoCompressor");

        PhotoCompressSetActivity settings = compress(good, bad);
        Intent result = shadowOf(settings).getNextStartedActivity();
        // count is the number of photos given, while compressed_pics and the output folder hold
        // only the one that worked.
        assertEquals(2, result.getIntExtra("count", 0));
        assertEquals(1, result.getStringArrayListExtra("compressed_pics").size());
        assertEquals(List.of("good.jpg"), List.of(out.list()));
        assertEquals(new File(out, "good.jpg").length(), result.getLongExtra("after_size", 0));

        // With only the bad file nothing is written, so no result screen starts and an error toast
        // is shown.
        settings = compress(bad);
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals("Something went wrong, please try again", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("good.jpg"), List.of(out.list()));

        // No output can be made when a plain file stands where the output folder goes, with scoped storage or without.
        new File(out, "good.jpg").delete();
        out.delete();
        Files.write(out.toPath(), new byte[]{1});
        settings = compress(good);
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals("Something went wrong, please try again", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With scopedStorage off, the folder used sits directly under storage, and the next lines
        // block it with a plain file as well; photoFolder is cleared along with the switch.
        ReflectionHelpers.setStaticField(StorageUtils.class, "scopedStorage", false);
        StorageUtils.photoFolder = null;
        Files.write(new File(storage, "IdeaPhotoCompressor").toPath(), new byte[]{1});
        try {
            assertEquals(null, shadowOf(compress(good)).getNextStartedActivity());
        } finally {
            // Restores both static fields even if the assert fails, so later tests run with scoped
            // storage.
            ReflectionHelpers.setStaticField(StorageUtils.class, "scopedStorage", true);
            StorageUtils.photoFolder = null;
        }
    }

    /** Runs the compress screen on the files, by their media-store uris, at its first settings. */
    PhotoCompressSetActivity compress(File... files) throws Exception {
        // A throwaway activity, used only for its content resolver.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> uris = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
            // Each uri comes from the file's media id; mediaId fails the test if the file has no
            // row.
            uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + mediaId(any, file));
        }
        Intent set = new Intent(any, PhotoCompressSetActivity.class).putStringArrayListExtra("Photos", paths)
                .putStringArrayListExtra("PhotoUris", uris);
        PhotoCompressSetActivity settings = Robolectric.buildActivity(PhotoCompressSetActivity.class, set).setup().get();
        // radioFirst selects the original size; quality stays at its default.
        settings.radioFirst.setChecked(true);
        settings.findViewById(R.id.btn_ok).performClick();
        // Returns only after the screen has finished, so callers can read the intent it started.
        waitFor(settings::isFinishing);
        return settings;
    }

    static long mediaId(Activity activity, File file) {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            // Fails the test if the file has no media-store row.
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    static android.net.Uri pickerUri(Activity activity, File file) {
        // A photo-picker style uri that ends in the media id.
        return android.net.Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/" + mediaId(activity, file));
    }

    /** The quantisation tables of a JPEG ImageIO writes at that quality. */
    static byte[] quantTable(int quality) throws Exception {
        // Takes the first JPEG writer ImageIO offers, so both sides of a comparison come from the
        // same encoder.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(bytes)) {
            writer.setOutput(stream);
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Quality from 0 to 100 is mapped to ImageIO's 0 to 1 scale; for example, 30 becomes
            // 0.3.
            param.setCompressionQuality(quality / 100f);
            // A blank 8 by 8 image is enough, because the tables depend on the quality and not on
            // the pixels.
            writer.write(null, new javax.imageio.IIOImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), null, null), param);
        }
        return quantTable(bytes.toByteArray());
    }

    /** The first DQT segment of a JPEG. */
    static byte[] quantTable(byte[] jpeg) {
        // The scan starts past the two-byte start marker and stops while the two length bytes can
        // still be read.
        for (int i = 2; i + 4 < jpeg.length; i++) {
            if ((jpeg[i] & 0xff) == 0xff && (jpeg[i + 1] & 0xff) == 0xdb) {
                // The segment length is big-endian and counts its own two bytes, so a length of 10
                // copies 12 bytes including the marker.
                int length = ((jpeg[i + 2] & 0xff) << 8) | (jpeg[i + 3] & 0xff);
                return java.util.Arrays.copyOfRange(jpeg, i, i + 2 + length);
            }
        }
        // Returns null when no quantisation table is found.
        return null;
    }

    static PhotoPickFragment photoTab(MainActivity main) {
        // Finds the photo tab among the main screen's fragments, whatever their order.
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoPickFragment) return (PhotoPickFragment) fragment;
        }
        throw new AssertionError("no photo tab");
    }

    /** The cell at the position, once the list is laid out again. */
    static View cell(RecyclerView list, int position) throws InterruptedException {
        // Waiting until no layout is pending keeps the test from clicking a holder left over from
        // before the data changed.
        waitFor(() -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms of real sleep plus 50 ms of looper time, about 5 seconds in
        // all, then a final check that fails with "timed out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
