/*
 * Runs a video compression on an AsyncTask and reports begin, progress, finish and failure to a
 * CompressNotifier. doInBackground takes three strings: source path, output URI and output path.
 * With CompressOptions, it reads the source's size and bit rate, refines the bit rate from the
 * tracks and compresses at options.scale. Without options, it uses the size, bit rate, time range
 * and audio flag set on the fields before execute, at scale 1. onProgressUpdate sorts each value
 * by range into a throttled UI refresh, the formatting text or a progress update.
 */
package app.compress;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanlera.videocomprest.CompressService;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoCompressActivity;

import app.model.CompressOptions;
import compressor.VideoCompressor;
import progress.CompressProgressListener;
import state.CompressStateListener;

public final class VideoCompressTask extends AsyncTask {
    public final CompressNotifier listener;
    public final CompressOptions options;

    public final Context context;
    public final Uri sourceUri;
    /**
     * Set by the caller before execute. These fields are read only when options is null.
     */
    public int width;
    public int height;
    public int bitRate;
    public long startTimeUs;
    public long endTimeUs;
    public boolean deleteAudio;

    public VideoCompressTask(Context context, Uri sourceUri, CompressNotifier compressNotifier, CompressOptions compressOptions) {
        this.listener = compressNotifier;
        this.options = compressOptions;
        this.context = context;
        this.sourceUri = sourceUri;
    }

    // Let progress callbacks outside this class publish progress for the task.
    public static void forwardProgress(VideoCompressTask task, Object[] values) {
        task.publishProgress(values);
    }

    public static void relayProgress(VideoCompressTask task, Object[] values) {
        task.publishProgress(values);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // args[0] is the source path, args[1] the output URI string and args[2] the output path.
        String[] args = (String[]) params;
        Boolean result;
        if (this.options != null) {
            VideoCompressor compressor = VideoCompressor.getInstance();
            String sourcePath = args[0];
            Uri outputUri = Uri.parse(args[1]);
            String outputPath = args[2];
            CompressProgressListener progressAction = new CompressProgressListener(this, 16);
            // Stored before the retriever runs because the retriever falls back to this path when
            // there is no sourceUri.
            compressor.sourcePath = sourcePath;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            boolean sourceOpened;
            try {
                // A content URI is used in preference to the path when both are present.
                if (this.sourceUri != null) {
                    retriever.setDataSource(this.context, this.sourceUri);
                } else {
                    retriever.setDataSource(compressor.sourcePath);
                }
                sourceOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
                sourceOpened = false;
            }
            // If the source cannot be opened, or lacks its size or bit rate, the task fails without
            // calling the compressor.
            if (sourceOpened && retriever.extractMetadata(18) != null && retriever.extractMetadata(19) != null
                    && retriever.extractMetadata(20) != null) {
                // Keys 18, 19 and 20 are MediaMetadataRetriever's video width, video height and
                // bitrate.
                int videoWidth = Integer.parseInt(retriever.extractMetadata(18));
                int videoHeight = Integer.parseInt(retriever.extractMetadata(19));
                int videoBitrate = Integer.parseInt(retriever.extractMetadata(20));
                // Prefer the video track's own bitrate; otherwise take the audio bitrate off the overall one.
                try {
                    MediaExtractor extractor = new MediaExtractor();
                    if (this.sourceUri != null) {
                        extractor.setDataSource(this.context, this.sourceUri, null);
                    } else {
                        extractor.setDataSource(sourcePath);
                    }
                    int trackCount = extractor.getTrackCount();
                    int audioBitrate = 0;
                    boolean videoBitrateFound = false;
                    // Stops at the first video track that reports its own bitrate. Audio tracks
                    // seen before it set audioBitrate, with a missing value counting as 96000.
                    for (int track = 0; track < trackCount; track++) {
                        MediaFormat format = extractor.getTrackFormat(track);
                        String mime = format.getString("mime");
                        if (mime.startsWith("video/") && format.containsKey("bitrate")) {
                            videoBitrate = format.getInteger("bitrate");
                            videoBitrateFound = true;
                            break;
                        }
                        if (mime.startsWith("audio/")) {
                            audioBitrate = format.containsKey("bitrate") ? format.getInteger("bitrate") : 96000;
                        }
                    }
                    // The audio share is subtracted only when no video track gave its own bitrate.
                    // For example, 2,000,000 overall with a 128,000 audio track gives 1,872,000.
                    if (!videoBitrateFound) {
                        videoBitrate -= audioBitrate;
                    }
                    extractor.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes -1 for both times and false for audio removal instead of the fields, and
                // uses options.scale as the scale.
                result = compressor.compress(this.context, sourcePath, this.sourceUri, outputUri, outputPath,
                        videoWidth, videoHeight, videoBitrate, -1L, -1L, false, this.options.scale, progressAction);
            } else {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = false;
            }
        } else {
            VideoCompressor compressor = VideoCompressor.getInstance();
            String sourcePath = args[0];
            Uri outputUri = Uri.parse(args[1]);
            String outputPath = args[2];
            CompressProgressListener doneAction = new CompressProgressListener(this, 17);
            // Uses the caller-set fields and a fixed scale of 1.0.
            result = compressor.compress(this.context, sourcePath, this.sourceUri, outputUri, outputPath,
                    this.width, this.height, this.bitRate, this.startTimeUs, this.endTimeUs, this.deleteAudio, 1.0F, doneAction);
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        super.onPostExecute(bool);
        // true calls onCompressFinished and false calls onCompressFailed. With no listener, the
        // result is dropped.
        if (this.listener != null) {
            CompressNotifier compressNotifier = this.listener;
            if (bool) {
                compressNotifier.onCompressFinished();
                return;
            }
            compressNotifier.onCompressFailed();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            // Runs on the UI thread before doInBackground, so the notifier shows its start state
            // before any progress arrives.
            this.listener.onCompressBegin();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        Float[] progress = (Float[]) values;
        super.onProgressUpdate(progress);
        if (this.listener != null) {
            // Values below -1 ask for a UI refresh, limited to one per more than 100 ms through
            // lastUiUpdateTime. With requests at 0 ms and 50 ms, only the first refreshes.
            if (progress[0] < -1.0F) {
                CompressService compressService = this.listener.service;
                if (compressService.helper != null && System.currentTimeMillis() - this.listener.lastUiUpdateTime > 100L) {
                    compressService.helper.update();
                    this.listener.lastUiUpdateTime = System.currentTimeMillis();
                }
            } else if (progress[0] < 0.0F) {
                CompressStateListener helper = this.listener.service.helper;
                if (helper != null) {
                    VideoCompressActivity videoCompressActivity = (VideoCompressActivity) helper.owner;
                    videoCompressActivity.formatView.setVisibility(0);
                    videoCompressActivity.formatView.setText(R.string.txt_formating);
                }
            } else {
                // Non-negative values go to the notifier as the progress amount.
                this.listener.updateProgress(progress[0]);
            }
        }
    }
}
