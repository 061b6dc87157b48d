/*
 * Shows the extracted audio files in a RecyclerView whose adapter reads items directly. Each
 * resume starts a background scan unless one is running. The loading flag, set here before the
 * scan starts, is what blocks a second scan. The scan's step posted to the main handler swaps its
 * results into items.
 */
package app.compress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoPlayActivity;

import format.SizeFormatter;

import java.util.ArrayList;

/**
 * The list of extracted mp3 files (ExtractedMp3Activity). MediaScanTask kind 1 refills audioItems on
 * its thread and posts SwitchRunnable kind 26, which copies them into items (the list the adapter
 * shows) and shows the empty text or refreshes the list.
 * Tapping a row plays the file in VideoPlayActivity as audio.
 */
public class AudioListFragment extends Fragment {
    /**
     * Kept apart from audioItems, so the scan can refill its own list off the main thread while
     * the adapter keeps reading this one.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList audioItems = new ArrayList();
    /**
     * Bound to the main looper, so work posted from the scan thread runs where views may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so a change made on another thread is seen here at once.
     */
    public volatile boolean loading = false;
    public Context context;
    public AppSettings prefs;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this fragment, so keeping it in a field does not hold
        // on to the activity; it is also what AppSettings and date formatting receive.
        this.context = requireContext().getApplicationContext();
        this.prefs = AppSettings.getInstance(this.context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        this.emptyView = view.findViewById(R.id.audio_empty);
        this.recyclerView = view.findViewById(R.id.audio_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the fragment and reads items live, so it needs no list of its own.
        this.adapter = new AudioAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        return view;
    }

    /**
     * Lists again on every return to the screen, unless a scan is still running.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAudio();
    }

    public final void loadAudio() {
        // A call while a scan is running returns at once, so quick repeated resumes start at most
        // one scan.
        if (this.loading) {
            return;
        }
        // The flag is raised before start, so it is already set when the thread begins.
        this.loading = true;
        new MediaScanTask(this, 1).start();
    }

    public final void play(AudioItem item) {
        // Both path and uri are passed, so the player can open the file either way.
        startActivity(new Intent(getActivity(), VideoPlayActivity.class)
                .putExtra("videoPath", item.path)
                .putExtra("videoUri", item.uri)
                .putExtra("isAudio", true));
    }

    static final class AudioHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView infoView;

        AudioHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.audio_name);
            this.infoView = itemView.findViewById(R.id.audio_info);
        }
    }

    static final class AudioAdapter extends RecyclerView.Adapter<AudioHolder> {
        final AudioListFragment fragment;

        AudioAdapter(AudioListFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public AudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AudioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AudioHolder holder, int position) {
            // item is captured for this bind, so a tap plays the row's item as bound; a later
            // rebind replaces the listener.
            AudioItem item = (AudioItem) this.fragment.items.get(position);
            holder.nameView.setText(item.name);
            // The info line is the size and the date separated by two spaces.
            holder.infoView.setText(SizeFormatter.formatSize(item.size) + "  "
                    + SizeFormatter.formatDate(this.fragment.context, item.lastModified));
            holder.itemView.setOnClickListener(v -> this.fragment.play(item));
        }

        @Override
        public int getItemCount() {
            // Counts items rather than audioItems, so a running scan does not change the row
            // count.
            return this.fragment.items.size();
        }
    }
}
