/*
 * Runs the screen for one compression or MP3-extraction job. onCreate reads the request, picks the
 * MP3 or video branch and names and creates the output, either as a MediaStore entry under scoped
 * storage or through createMp4Output/createMp3Output. It closes with a toast when no destination
 * URI results, and otherwise sends CompressService an intent carrying the incoming extras plus the
 * resolved destination. The service is bound from onStart to onStop, and onStop also detaches
 * serviceHelper from the service; EventBus registration spans onCreate to onDestroy. Back and home
 * both go to showCancelDialog instead of closing.
 */
package com.lanlera.videocomprest;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import app.compress.AppSettings;
import app.compress.BaseAdActivity;
import app.compress.CompressBinder;
import app.compress.CompressDialogListener;
import compress.CompressServiceConnection;

import app.adapters.ClickDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import format.SizeFormatter;

import state.CompressStateListener;

import documents.DocumentFileWrapper;
import documents.LocalFile;

import app.task.AnalyticsEvent;
import app.task.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class VideoCompressActivity extends BaseAdActivity {
    public Uri videoUri;
    public CompressServiceConnection serviceConnection;
    /**
     * Cleared in onStop after the service's helper reference to it is nulled.
     */
    public CompressBinder serviceHelper;

    /**
     * Target dimensions from the intent, used here to build the default video file name.
     */
    public int resultWidth;
    public int resultHeight;
    public boolean isCompleted;

    public final CompressStateListener stateListener = new CompressStateListener(this);

    public TextView destPathView;
    public ProgressBar progressBar;
    public TextView statusView;
    public TextView sizeView;

    public TextView formatView;

    public String videoPath = "";
    /**
     * File-system path of the output, shown to the user and sent as the "destPath" extra. It comes
     * from the intent, a MediaStore data column or the output document.
     */
    public String destPath;
    /**
     * String form of the output URI. If it is empty or null after setup, no output exists and the
     * screen closes.
     */
    public String destPathUri;
    /**
     * Set when the destination is a document folder or a caller-supplied URI; it stays null on the
     * MediaStore path.
     */
    public DocumentFileWrapper outputDocument;
    public String sizeText;
    public boolean fromNotify = false;
    public boolean extractMp3 = false;
    public boolean isFF = false;
    public LinearLayout adContainer3;
    /**
     * True only for a fresh launch not opened from a notification; every service start in this
     * class is gated on it.
     */
    public boolean autoStart = false;
    /**
     * Read-write descriptor on the output URI. On Android Q and later it is opened again if the
     * first attempt was not made or failed.
     */
    public ParcelFileDescriptor outputFileDescriptor;
    /**
     * Static, so all instances share it: true between onStart and onStop of whichever instance
     * changed it last.
     */
    public static boolean isActivityVisible;

    @Override
    public final void onBackPressed() {
        // Back never closes the screen directly; it asks through the same dialog as the home
        // button.
        showCancelDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        destPathView = findViewById(R.id.text_path);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.status_text);
        sizeView = findViewById(R.id.size);
        formatView = findViewById(R.id.format);
        LinearLayout adContainer = findViewById(R.id.ad_container2);
        adContainer3 = findViewById(R.id.ad_container3);

        findViewById(R.id.fab_cancel).setOnClickListener(new ClickDispatcher(this, 13));
        // Unregistered only in onDestroy, so onMessage can still fire while the activity is
        // stopped.
        EventBus.getDefault().register(this);

        videoUri = getIntent().getParcelableExtra("videoUri");
        videoPath = getIntent().getStringExtra("videoPath");
        destPath = getIntent().getStringExtra("destPath");
        destPathUri = getIntent().getStringExtra("destPathUri");
        long size = getIntent().getLongExtra("size", 0);
        sizeText = SizeFormatter.formatSize(size);

        fromNotify = getIntent().getBooleanExtra("fromNotify", false);
        extractMp3 = getIntent().getBooleanExtra("extractMp3", false);

        // A recreated activity or a notification tap leaves autoStart false and sends no new start
        // request.
        if(!fromNotify){
            if(savedInstanceState == null){
                autoStart = true;
            }
        }

        String externalStoragePath = this.externalStoragePath;
        if (extractMp3) {
            if (destPathUri == null) {
                //当前没有选择输出目录,使用自动目录

                File videoFile = new File(videoPath);

                // Drops the last extension: "clip.mp4" becomes "clip", and a name with no dot
                // stays whole.
                String fileName = videoFile.getName();
                if (fileName.lastIndexOf('.') >= 0) {
                    fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                }

                String defaultSaveLocation = AppSettings.getInstance(appContext).getDefaultSaveLocation();
                // Under scoped storage a configured save location is tried first. Only if that
                // leaves destPathUri null is a MediaStore audio entry inserted.
                if (StorageUtils.scopedStorage) {
                    if (!TextUtils.isEmpty(defaultSaveLocation)) {
                        createMp3Output(fileName);
                    }

                    if (destPathUri == null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName + ".mp3");
                        contentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
                        contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/IdeaVideoCompressor");
                        Uri insertdUri = appContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Objects.toString(insertdUri);

                        // A null insert is retried once with "_" and a yyyyMMddHHmmss timestamp
                        // added, giving clip_ followed by 14 digits and ".mp3".
                        if (insertdUri == null) {
                            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            timeStamp = "_" + timeStamp;
                            contentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName + timeStamp + ".mp3");
                            insertdUri = appContext.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }

                        if (insertdUri != null) {
                            destPathUri = insertdUri.toString();
                            try {
                                // A failed open only logs and leaves the descriptor null, which
                                // the Q-and-later retry below picks up.
                                outputFileDescriptor = appContext.getContentResolver().openFileDescriptor(insertdUri, "rw");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            destPath = StorageUtils.queryDataColumn(appContext, insertdUri);
                        }
                    }

                } else {
                    // Without scoped storage the MP3 output always goes through createMp3Output.
                    createMp3Output(fileName);
                }

            } else {
                // A destination chosen by the caller is wrapped as a document and used as is, with
                // no name building.
                outputDocument = StorageUtils.fromUriString(appContext, destPathUri);
            }

            // When neither the intent nor MediaStore gave a path, it is derived from the output
            // document.
            if (destPath == null) {
                destPath = StorageUtils.getFilePath(outputDocument);
            }

            // Without a destination the screen closes and no job is started, as for a video.
            if (TextUtils.isEmpty(destPathUri)) {
                Toast.makeText(appContext, R.string.create_output_failed, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // On Q and later a missing descriptor is opened again from the URI string; a failure
            // is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputFileDescriptor == null) {
                try {
                    outputFileDescriptor = appContext.getContentResolver().openFileDescriptor(Uri.parse(destPathUri), "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (extractMp3) {
                formatView.setText(R.string.mp3);
            }

            // Shows the destination relative to the external storage prefix when it starts with
            // it, otherwise in full.
            destPathView.setText(getString(R.string.save) + ":\n" + (destPath.startsWith(externalStoragePath) ?
                    destPath.substring(externalStoragePath.length()) : destPath));

            if (autoStart) {
                if (StorageUtils.scopedStorage) {
                    startCompressService();
                } else {
                    // Without scoped storage, createMp3Output reuses an existing file of the same
                    // name, so a non-empty one prompts first. CompressDialogListener gets 0 for
                    // cancel and 1 for OK.
                    if (outputDocument != null && outputDocument.exists() && outputDocument.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.prompt);
                        builder.setCancelable(false);
                        String message = getString(R.string.file_exists_tips) + "\n" + getString(R.string.save) + ":\n" + destPath;
                        builder.setMessage(message);
                        builder.setNegativeButton(android.R.string.cancel, new CompressDialogListener(this, 0));
                        builder.setPositiveButton(android.R.string.ok, new CompressDialogListener(this, 1));
                        builder.create().show();
                    } else {
                        startCompressService();
                    }
                }

            } else {
                // With autoStart false this still calls startCompressService, which sends nothing
                // because it checks autoStart itself.
                startCompressService();
            }

        } else {
            // isFF selects fast-forward naming; otherwise the target size is read for the file
            // name.
            isFF = getIntent().getBooleanExtra("isFF", false);
            if (!isFF) {
                resultWidth = getIntent().getIntExtra("resultWidth", 0);
                resultHeight = getIntent().getIntExtra("resultHeight", 0);
                getIntent().getIntExtra("bitRate", 0);
                getIntent().getLongExtra("startTime", -1);
                getIntent().getLongExtra("endTime", -1);
                getIntent().getBooleanExtra("deleteAudio", false);
            }

            if (TextUtils.isEmpty(destPathUri)) {
                //当前没有选择输出目录,使用默认目录
                String fileName = videoPath;
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    fileName = new File(videoPath).getName();
                }

                if (fileName.lastIndexOf('.') >= 0) {
                    fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                }

                // Naming example: "/m/clip.mp4" at 640x360 gives "clip_640x360". With isFF,
                // "clip_" is followed by the "ffRatioStr" extra instead.
                if (isFF) {
                    fileName = fileName + "_" + getIntent().getStringExtra("ffRatioStr");
                } else {
                    fileName = fileName + "_" + resultWidth + "x" + resultHeight;
                }

                String defaultSaveLocation = AppSettings.getInstance(appContext).getDefaultSaveLocation();

                // Same order as the MP3 branch: the configured location via createMp4Output first,
                // then a MediaStore video entry under Movies, retried with a timestamp if the
                // insert returns null.
                if(StorageUtils.scopedStorage){
                    if (!TextUtils.isEmpty(defaultSaveLocation)) {
                        createMp4Output(fileName);
                    }

                    if (destPathUri == null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName + ".mp4");
                        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/IdeaVideoCompressor");
                        Uri insertdUri = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Objects.toString(insertdUri);

                        if (insertdUri == null) {
                            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            timeStamp = "_" + timeStamp;
                            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName + timeStamp + ".mp4");
                            insertdUri = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }

                        if (insertdUri != null) {
                            destPathUri = insertdUri.toString();
                            try {
                                outputFileDescriptor = appContext.getContentResolver().openFileDescriptor(insertdUri, "rw");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            destPath = StorageUtils.queryDataColumn(appContext, insertdUri);
                        }
                    }
                } else {
                    createMp4Output(fileName);
                }

            } else {
                outputDocument = StorageUtils.fromUriString(appContext, destPathUri);
            }

            if (destPath == null) {
                destPath = StorageUtils.getFilePath(outputDocument);
            }

            // On an empty destination the screen finishes without starting a job. With no return
            // here, the ad and permission steps after the branch still run.
            if (TextUtils.isEmpty(destPathUri)) {
                Toast.makeText(appContext, R.string.create_output_failed, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputFileDescriptor == null) {
                    try {
                        outputFileDescriptor = appContext.getContentResolver().openFileDescriptor(Uri.parse(destPathUri), "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                destPathView.setText(getString(R.string.save) + ":\n" + (destPath.startsWith(externalStoragePath) ?
                        destPath.substring(externalStoragePath.length()) : destPath));

                // The video job is started directly with command 1, not through
                // startCompressService, which sends command 2. The incoming extras are copied
                // first, and the destination values resolved here overwrite theirs.
                if (autoStart) {
                    Intent serviceIntent = new Intent(this, CompressService.class);
                    serviceIntent.putExtras(getIntent().getExtras());
                    serviceIntent.putExtra("command", 1);
                    serviceIntent.putExtra("destPath", destPath);
                    serviceIntent.putExtra("destPathUri", destPathUri);
                    serviceIntent.putExtra("videoUri", videoUri);
                    startService(serviceIntent);
                }
            }
        }

        AppSettings settings = AppSettings.getInstance(appContext);

        if (settings.shouldShowAds()) {
            String adId = getString(R.string.ad_medium_rectangle);
            loadMediumRectangleAd(adContainer3, adId);
        }

        // TIRAMISU is API 33, so the notification permission is requested only on Android 13 and
        // later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            requestNotificationPermission();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnalyticsEvent event) {
        // Finishes only on type 1 while no connection is held, as between onStop and the next
        // onStart.
        if (event.type == 1 && serviceConnection == null) {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            showCancelDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        isActivityVisible = true;
        // A new connection is made on each start. Flag 0, without BIND_AUTO_CREATE, never creates
        // the service; it connects only once the service exists.
        serviceConnection = new CompressServiceConnection(this, 1);
        bindService(new Intent(this, CompressService.class), serviceConnection, 0);
    }

    @Override
    public final void onStop() {
        super.onStop();
        isActivityVisible = false;
        // The service's helper back-reference is cleared before unbinding, so the service no
        // longer reaches this stopped activity through it.
        if (serviceHelper != null) {
            serviceHelper.service.helper = null;
            serviceHelper = null;
        }
        if (serviceConnection != null) {
            // A null connection is what lets onMessage finish a detached screen.
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Creates a new .mp4 document in the video folder and never reuses an existing one: if
     * "prefix.mp4" exists as a file, "_" plus a timestamp is appended. If that folder yields no
     * document, the same is tried in a folder on the external storage root via LocalFile.
     * destPathUri is set only on success, so the caller's emptiness check sees a failure.
     */
    public final void createMp4Output(String prefix) {
        String fileName = prefix + ".mp4";
        DocumentFileWrapper outputFolder = StorageUtils.getVideoFolder(appContext);
        DocumentFileWrapper file = outputFolder.findFile(fileName);
        if (file == null || file.isDirectory() || !file.exists()) {
            outputDocument = outputFolder.createFile("video/mp4", prefix);
        } else {
            // Name already taken: append a timestamp
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            timeStamp = "_" + timeStamp;
            outputDocument = outputFolder.createFile("video/mp4", prefix + timeStamp);
        }

        if (outputDocument == null) {
            File appDirectory = new File(Environment.getExternalStorageDirectory(), "IdeaVideoCompressor");
            if (!appDirectory.exists()) {
                appDirectory.mkdirs();
            }
            outputFolder = new LocalFile(appDirectory);
            file = outputFolder.findFile(prefix + ".mp4");
            if (file == null || file.isDirectory() || !file.exists()) {
                outputDocument = outputFolder.createFile("video/mp4", prefix);
            } else {
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                timeStamp = "_" + timeStamp;
                outputDocument = outputFolder.createFile("video/mp4", prefix + timeStamp);
            }
        }

        if (outputDocument != null) {
            destPathUri = outputDocument.getUri().toString();
        }
    }

    /**
     * Unlike createMp4Output, an existing non-directory "prefix.mp3" is reused as the output, and
     * new files carry the extension in the name. The external-storage fallback creates a file
     * without checking for an existing one, and destPathUri changes only when a document results.
     */
    public final void createMp3Output(String prefix) {
        String fileName = prefix + ".mp3";
        DocumentFileWrapper outputFolder = StorageUtils.getVideoFolder(appContext);
        DocumentFileWrapper file = outputFolder.findFile(fileName);
        if (file != null && !file.isDirectory()) {
            outputDocument = file;
        } else {
            outputDocument = outputFolder.createFile("audio/mp3", prefix + ".mp3");
        }

        if (outputDocument == null) {
            File appDirectory = new File(Environment.getExternalStorageDirectory(), "IdeaVideoCompressor");
            if (!appDirectory.exists()) {
                appDirectory.mkdirs();
            }
            outputDocument =  new LocalFile(appDirectory).createFile("audio/mp3", prefix + ".mp3");
        }

        if (outputDocument != null) {
            destPathUri = outputDocument.getUri().toString();
        }
    }

    /**
     * Copies all incoming extras, then sets command 2 and the resolved destination and URI; the
     * intent is sent only when autoStart is true.
     */
    public final void startCompressService() {
        Intent serviceIntent = new Intent(this, CompressService.class);
        serviceIntent.putExtras(getIntent().getExtras());
        serviceIntent.putExtra("command", 2);
        serviceIntent.putExtra("destPath", destPath);
        serviceIntent.putExtra("videoUri", videoUri);
        serviceIntent.putExtra("destPathUri", destPathUri);

        if (autoStart) {
            startService(serviceIntent);
        }
    }

    /**
     * Shared by back and home: cancel dismisses, OK passes 2 and the neutral "deal later" button
     * passes 3 to CompressDialogListener.
     */
    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.cancel_compress_tips);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new CompressDialogListener(this, 2));
        builder.setNeutralButton(R.string.deal_later, new CompressDialogListener(this, 3));
        builder.create().show();
    }

}
