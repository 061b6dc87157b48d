/*
 * A single JUnit method that launches the app rather than checking it. It boots the device, can
 * copy a host folder onto storage, and starts the activity named by the package's launch intent.
 * It then gives background work a fixed three seconds and writes the visible view tree as indented
 * text. When the graphics mode is native, it also writes a PNG of the screen. copyMedia sorts
 * loose files into media folders by extension, and dump writes one line per visible view.
 */
package com.lanlera.videocomprest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import device.Device;

/**
 * The start command (not a test): runs the app as the host does. Robolectric creates MainApplication;
 * the device boots (stubs/device/Device: storage, permissions, the system's providers, the manifest's
 * providers); the files of the folder in -Dstart.media are copied onto the storage (sub-folders kept;
 * loose videos go to DCIM/Camera, images to Pictures, the rest to Download); the launcher activity
 * starts; what the screen shows is written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h780dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File storage = Device.boot();
        // An empty value, the default, copies nothing.
        String media = System.getProperty("start.media", "");
        if (!media.isEmpty()) copyMedia(new File(media).toPath(), storage.toPath());

        // The launcher is resolved from the manifest, so whichever activity the home screen would
        // open is the one started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // There is no condition here: the loop always takes 30 rounds of 100 ms, draining the main
        // looper each time.
        for (int i = 0; i < 30; i++) { // the lists fill from background threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File out = new File("target/start");
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The first line is the activity's class name, then one line per visible view, indented
        // two spaces per level.
        StringBuilder screen = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(root, "", screen);
        Files.write(new File(out, "screen.txt").toPath(), screen.toString().getBytes());
        System.out.println(screen);
        // The PNG is written only when the native graphics mode is set. Otherwise only the text
        // dump is produced.
        if ("NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap takes the decor view's laid-out size. Quality 100 makes no difference for
            // PNG, which is lossless.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("screen: " + new File(out, "screen.png").getAbsolutePath());
        }
    }

    private static void copyMedia(Path from, Path storage) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk goes depth first. Casting the stream's iterator method to Iterable lets a
            // plain for loop run over it, so the checked IOExceptions from copy propagate to the
            // caller.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path relative = from.relativize(file);
                // Only files directly in the source folder are sorted by extension, after
                // lowercasing. For example, clip.MOV goes to DCIM/Camera/clip.MOV, cover.webp to
                // Pictures, and notes.txt to Download, while Trip/a.jpg keeps Trip/a.jpg.
                if (relative.getNameCount() == 1) {
                    String name = file.getFileName().toString().toLowerCase();
                    String folder = name.matches(".*\\.(mp4|3gp|mkv|webm|mov)") ? "DCIM/Camera"
                            : name.matches(".*\\.(jpe?g|png|webp|gif)") ? "Pictures" : "Download";
                    relative = Path.of(folder).resolve(relative);
                }
                // The string form is re-parsed on the storage path's file system before resolving.
                Path target = storage.resolve(relative.toString());
                Files.createDirectories(target.getParent());
                // REPLACE_EXISTING lets a rerun overwrite files copied before.
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // The id's entry name, such as video_file_name, is printed. An id with no resource
            // entry throws NotFoundException, and then its number is printed instead.
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        // Empty texts are left out, so a text label shows up only when it has content.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
