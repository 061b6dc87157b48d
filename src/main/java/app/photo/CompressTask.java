/*
 * Compresses each photo chosen in PhotoCompressSetActivity to JPEG on a background thread, then
 * opens the result screen. onPreExecute runs first on the UI thread: it creates the result list,
 * shows a progress dialog sized to the input count, and reads the quality and target size from the
 * activity's controls. doInBackground walks photoUris and photoPaths by the same index, sums input
 * and output sizes, picks an output location and writes the scaled bitmap, publishing one step per
 * input. onProgressUpdate advances the dialog and scans each written file. onPostExecute sends the
 * totals to PhotoCompressResultActivity or shows a toast, then finishes the activity.
 */
package app.photo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlera.videocomprest.photo.PhotoCompressResultActivity;
import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import app.compress.AppSettings;
import app.task.StorageUtils;
import app.ui.dialog.ProgressDialogFragment;
import documents.DocumentFileWrapper;
import documents.LocalFile;
import imaging.BitmapScaler;

public final class CompressTask extends AsyncTask {
    /**
     * Supplies the inputs, the settings controls and the context. It is finished in onPostExecute
     * whether or not any photo succeeded.
     */
    public final PhotoCompressSetActivity activity;
    /**
     * Byte totals summed over all inputs. beforeBytes counts every input whose size could be read,
     * even if compressing it later fails. afterBytes counts only outputs that were fully written.
     */
    public long afterBytes;
    public long beforeBytes;
    /**
     * Uri strings of successful outputs. The list is created in onPreExecute, so it is null until
     * the task runs.
     */
    public ArrayList compressedPaths;
    /**
     * Taken from the seek bar's progress and passed to Bitmap.compress, which accepts 0 to 100.
     */
    public int quality;
    public int targetHeight;
    public int targetWidth;
    public ProgressDialogFragment progressDialog;

    public CompressTask(PhotoCompressSetActivity photoCompressSetActivity) {
        this.activity = photoCompressSetActivity;
    }

    /**
     * Creates a JPEG document in the photo output folder and returns what the folder's createFile
     * returns; callers treat that result as possibly null. Only an existing non-directory counts
     * as a clash, and the time-based name chosen then is not checked again.
     */
    public final DocumentFileWrapper createOutputFile(String name) {
        DocumentFileWrapper photoFolder = StorageUtils.getPhotoFolder(this.activity.appContext);
        DocumentFileWrapper existing = photoFolder.findFile(name + ".jpg");

        DocumentFileWrapper newFile;
        // A name already taken by a file is replaced by a timestamp
        if (existing != null && !existing.isDirectory() && existing.exists()) {
            newFile = photoFolder.createFile("image/jpeg", "" + System.currentTimeMillis());
        } else {
            newFile = photoFolder.createFile("image/jpeg", name);
        }
        return newFile;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        PhotoCompressSetActivity photoCompressSetActivity = this.activity;
        // Read once per run. Under scoped storage, a null or empty value sends every output
        // through a MediaStore insert.
        String customFolderUri = AppSettings.getInstance(photoCompressSetActivity.appContext).getOutputFolder();
        for (int index = 0; index < photoCompressSetActivity.photoUris.size(); index++) {
            Uri inputUri = Uri.parse((String) photoCompressSetActivity.photoUris.get(index));

            try {
                // Only the size is read here. A failure leaves beforeBytes unchanged for this
                // input, but the input is still compressed.
                ParcelFileDescriptor descriptor = photoCompressSetActivity.getContentResolver().openFileDescriptor(inputUri, "r");
                this.beforeBytes += descriptor.getStatSize();
                descriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // photoPaths must be at least as long as photoUris, because the same index is used for
            // both lists.
            File inputFile = new File((String) photoCompressSetActivity.photoPaths.get(index));
            String fileName = inputFile.getName();
            // The output name is the input file name cut before the last occurrence of that
            // character code, when it occurs.
            if (fileName.lastIndexOf(46) >= 0) {
                fileName = fileName.substring(0, fileName.lastIndexOf(46));
            }

            String outputPath;
            Uri outputUri;
            DocumentFileWrapper savedFile;
            // Scoped storage tries the custom folder first. It falls back to a MediaStore insert
            // when no custom folder is set or when createOutputFile returns null. Without scoped
            // storage, createOutputFile is used directly.
            if (StorageUtils.scopedStorage) {
                DocumentFileWrapper outputFolderFile;
                if (!TextUtils.isEmpty(customFolderUri)) {
                    outputFolderFile = createOutputFile(fileName);
                    if (outputFolderFile != null) {
                        outputPath = StorageUtils.getFilePath(outputFolderFile);
                        outputUri = outputFolderFile.getUri();
                    } else {
                        outputPath = null;
                        outputUri = null;
                    }
                } else {
                    outputFolderFile = null;
                    outputPath = null;
                    outputUri = null;
                }

                // Without a custom folder the output goes to the shared pictures collection
                if (outputUri == null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", fileName + ".jpg");
                    contentValues.put("mime_type", "image/jpeg");
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/IdeaPhotoCompressor");

                    Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = photoCompressSetActivity.appContext.getContentResolver();
                    // The first insert uses the input's name. If it returns null, one retry uses
                    // the current time in milliseconds as the name.
                    outputUri = contentResolver.insert(mediaUri, contentValues);
                    Objects.toString(outputUri);
                    if (outputUri == null) {
                        String newName = "" + System.currentTimeMillis();
                        contentValues.put("_display_name", newName + ".jpg");
                        outputUri = contentResolver.insert(mediaUri, contentValues);
                    }

                    if (outputUri != null) {
                        // The file path comes from the new MediaStore row's data column. It is
                        // wrapped as a LocalFile so the output's length can be read, or the file
                        // deleted, later in this loop.
                        outputPath = StorageUtils.queryDataColumn(photoCompressSetActivity.appContext, outputUri);
                        outputFolderFile = new LocalFile(new File(outputPath));
                    }
                }
                savedFile = outputFolderFile;
            } else {
                savedFile = createOutputFile(fileName);
                outputPath = StorageUtils.getFilePath(savedFile);
                outputUri = savedFile == null ? null : savedFile.getUri();
            }

            try {
                Context appContext = photoCompressSetActivity.appContext;
                OutputStream outputStream = null;
                ParcelFileDescriptor inputParcelDescriptor = null;
                try {
                    outputStream = appContext.getContentResolver().openOutputStream(outputUri);
                    FileDescriptor inputDescriptor;
                    // The input is decoded from a descriptor when one can be opened. If opening
                    // fails, a null descriptor is passed to BitmapScaler together with inputFile.
                    if (inputUri != null) {
                        try {
                            inputParcelDescriptor = appContext.getContentResolver().openFileDescriptor(inputUri, "r");
                            inputDescriptor = inputParcelDescriptor.getFileDescriptor();
                        } catch (Exception e) {
                            e.printStackTrace();
                            inputDescriptor = null;
                        }
                    } else {
                        inputDescriptor = null;
                    }
                    // The scaled bitmap is written as JPEG at the chosen quality straight into the
                    // output stream.
                    BitmapScaler.decodeScaled(inputFile, inputDescriptor, this.targetHeight, this.targetWidth)
                            .compress(Bitmap.CompressFormat.JPEG, this.quality, outputStream);
                } finally {
                    // The output is flushed and closed here, before its length is read below. The
                    // input descriptor is also released when decoding throws.
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputParcelDescriptor != null) {
                        inputParcelDescriptor.close();
                    }
                }
                // Reached only after writing succeeded, so the length is measured on a closed,
                // complete file.
                this.afterBytes += savedFile.length();
                this.compressedPaths.add(outputUri.toString());
            } catch (Exception e) {
                // Any failure for this input deletes the partly written output, so no broken file
                // is left behind.
                e.printStackTrace();
                // With no output made there is nothing to remove.
                if (savedFile != null) {
                    savedFile.delete();
                }
            }

            // Progress is published for every input, whether it succeeded or not, so the bar can
            // reach photoUris.size(). outputPath may be null here (then nothing is scanned).
            publishProgress(new String[]{outputPath});
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        try {
            // A failed dismiss is only logged, so the navigation below still runs.
            this.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // count carries the number of inputs, while compressed_pics lists only the successful
        // outputs. With no successes, a failure toast is shown instead of the result screen.
        if (this.compressedPaths.size() > 0) {
            PhotoCompressSetActivity photoCompressSetActivity = this.activity;
            photoCompressSetActivity.startActivity(new Intent(photoCompressSetActivity.appContext, PhotoCompressResultActivity.class).putStringArrayListExtra("compressed_pics", this.compressedPaths).putExtra("count", this.activity.photoUris.size()).putExtra("before_size", this.beforeBytes).putExtra("after_size", this.afterBytes));
        } else {
            PhotoCompressSetActivity photoCompressSetActivity2 = this.activity;
            Toast.makeText(photoCompressSetActivity2.appContext, photoCompressSetActivity2.getString(2131951810), 1).show();
        }

        this.activity.finish();
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.compressedPaths = new ArrayList();
        this.progressDialog = new ProgressDialogFragment();
        PhotoCompressSetActivity activity2 = this.activity;
        ProgressDialogFragment progressDialogFragment = this.progressDialog;
        String string = activity2.getString(2131951788);
        // The message, max and progress are stored on the dialog fragment. They are also pushed to
        // its views when those already exist, since the dialog may not have created its views yet.
        progressDialogFragment.message = string;

        TextView textView = progressDialogFragment.messageText;
        if (textView != null) {
            textView.setText(string);
        }

        ProgressDialogFragment progressDialogFragment2 = this.progressDialog;
        int size = activity2.photoUris.size();
        progressDialogFragment2.max = size;

        ProgressBar progressBar = progressDialogFragment2.progressBar;
        if (progressBar != null) {
            progressBar.setMax(size);
            progressDialogFragment2.updateProgress();
        }

        ProgressDialogFragment progressDialogFragment3 = this.progressDialog;
        progressDialogFragment3.progress = 0;

        ProgressBar progressBar2 = progressDialogFragment3.progressBar;
        if (progressBar2 != null) {
            progressBar2.setProgress(0);
            progressDialogFragment3.updateProgress();
        }

        // The user cannot dismiss the dialog; the background loop has no cancellation check.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show(activity2.getSupportFragmentManager(), "ProgressDialog");
        this.quality = activity2.seekBar.getProgress();

        // If parsing throws partway, any field already set keeps its value. For example, a valid
        // width with a bad height leaves the parsed width and a height of 0.
        try {
            if (activity2.radioFirst.isChecked()) {
                this.targetHeight = 0;
                this.targetWidth = 0;
            } else {
                this.targetWidth = Integer.parseInt(activity2.widthInput.getText().toString());
                this.targetHeight = Integer.parseInt(activity2.heightInput.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        // values is the one-element array published once per input. Each call moves the dialog one
        // step.
        String[] strArr = (String[]) values;
        super.onProgressUpdate(strArr);
        ProgressDialogFragment progressDialogFragment = this.progressDialog;
        progressDialogFragment.progress++;

        ProgressBar progressBar = progressDialogFragment.progressBar;
        if (progressBar != null) {
            progressBar.incrementProgressBy(1);
            progressDialogFragment.updateProgress();
        }

        PhotoCompressSetActivity activity2 = this.activity;
        // Only inputs with a known output path are handed to the media scanner. ScanLogListener
        // just logs the outcome.
        if (strArr[0] != null) MediaScannerConnection.scanFile(activity2.appContext, new String[]{strArr[0]}, null, new ScanLogListener());
    }
}
