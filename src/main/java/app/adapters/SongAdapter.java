/*
 * Shows songs in a RecyclerView, one row per SongItem with title, artist and album art, and gives
 * a fast-scroll view one-letter section titles through SectionTitleProvider. Universal Image
 * Loader loads the art from an album-art URI built from each song's albumId. Taps go back to the
 * owning RingdroidSelectActivity: a tap on the overflow icon opens a popup menu for that position,
 * and a tap anywhere else on the row picks the song. updateSongs replaces the held list and
 * redraws all rows.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.SongItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.Soldania.audiotone.Activities.RingdroidSelectActivity;
import com.Soldania.audiotone.R;
import com.Soldania.audiotone.Ringdroid.RingtoneUtils;
import com.Soldania.audiotone.Views.SectionTitleProvider;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements SectionTitleProvider {
    private RingdroidSelectActivity activity;
    private ArrayList<SongItem> songs;

    public SongAdapter(RingdroidSelectActivity activity, ArrayList<SongItem> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public String getSectionTitle(int position) {
        // The section title is the first character of the song title; an empty or null title, or a
        // position outside the list, gives "-" instead.
        try {
            return String.valueOf(songs.get(position).title.charAt(0));
        } catch (Exception e) {
            e.printStackTrace();
            return "-";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder viewHolder, int i) {
        viewHolder.titleView.setText(songs.get(i).title);
        viewHolder.artistView.setText(songs.get(i).artist);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // albumId must parse as a long; a non-numeric value throws NumberFormatException here, and
        // this method does not catch it.
        String artUri = RingtoneUtils.albumArtUri(Long.parseLong(songs.get(i).albumId)).toString();
        // Art that is missing or fails to load falls back to default_art, and loaded images are
        // cached both in memory and on disk.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.showImageForEmptyUri(R.drawable.default_art);
        options.showImageOnFail(R.drawable.default_art);
        options.cacheOnDisk(true);
        imageLoader.displayImage(artUri, viewHolder.albumArtView, options.build());
    }

    public void updateSongs(ArrayList<SongItem> songs) {
        this.songs = songs;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs, viewGroup, false);
        return new SongViewHolder(itemView);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView albumArtView;
        private TextView titleView;
        private TextView artistView;
        private ImageView overflowView;
        public SongViewHolder(View itemView) {
            super(itemView);
            albumArtView = itemView.findViewById(R.id.album_art_image_view);
            titleView = itemView.findViewById(R.id.song_name);
            artistView = itemView.findViewById(R.id.artist_name);
            overflowView = itemView.findViewById(R.id.overflow);
            overflowView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row and the overflow icon share this listener, so the view id tells the two taps
            // apart.
            if (v.getId() != R.id.overflow) {
                activity.onSongClick(getAdapterPosition());
            } else {
                activity.showPopupMenu(v, getAdapterPosition());
            }
        }
    }
}
