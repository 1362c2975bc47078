package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.SongItem;

import c.d.a.b.d_2;
import c.d.a.b.e_2;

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
        e_2 imageLoader = e_2.a();
        String artUri = RingtoneUtils.albumArtUri(Long.parseLong(songs.get(i).albumId)).toString();
        d_2.a_2 options = new d_2.a_2();
        options.a(true);
        options.b(R.drawable.default_art);
        options.c(R.drawable.default_art);
        options.b(true);
        imageLoader.a(artUri, viewHolder.albumArtView, options.a());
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
            albumArtView = (ImageView) itemView.findViewById(R.id.album_art_image_view);
            titleView = itemView.findViewById(R.id.song_name);
            artistView = itemView.findViewById(R.id.artist_name);
            overflowView = itemView.findViewById(R.id.overflow);
            overflowView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.overflow) {
                activity.onSongSelected(getAdapterPosition());
            } else {
                activity.onOverflowClicked(v, getAdapterPosition());
            }
        }
    }
}
