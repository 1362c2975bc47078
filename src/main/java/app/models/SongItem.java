/*
 * Holds one song's metadata as strings; albumId must be numeric for the song list's album-art
 * lookup. The constructor takes albumArtist before album, the reverse of the field order.
 */
package app.models;

public class SongItem {
    public String id;
    public String title;
    public String artist;
    public String path;
    public String album;
    private String albumArtist;
    public String albumId;
    public String type;

    public SongItem(String id, String title, String artist, String path, String albumArtist, String album, String albumId, String type) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.album = album;
        this.albumArtist = albumArtist;
        this.albumId = albumId;
        this.type = type;
    }
}
