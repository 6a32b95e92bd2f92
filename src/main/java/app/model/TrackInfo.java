/*
 * Carries one track's descriptive text, file location and integer length, order and rate values as
 * a mutable bean; the full constructor fills all ten fields at once, while the no-argument
 * constructor keeps the defaults for later setter calls.
 */
package app.model;

public class TrackInfo {
    /**
     * Text fields start empty and numbers at zero, but path and checksum have no initializer and
     * stay null until set.
     */
    private String title = "";
    private String artist = "";
    private String album = "";
    private String genre = "";
    private int duration = 0;
    private int position = 0;
    private String url = "";
    private int bitrate = 0;
    private String path;
    private String checksum;

    /**
     * Path comes fifth, between genre and the integers, so a positional call must follow this
     * parameter order rather than the field order.
     */
    public TrackInfo(String title, String artist, String album, String genre, String path, int duration, int position, String url, int bitrate, String checksum){
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.path = path;
        // Integers are stored as given with no range checks, so negative values are kept.
        this.duration = duration;
        this.position = position;
        this.url = url;
        this.bitrate = bitrate;
        this.checksum = checksum;
    }


    public int getPosition() {
        return position;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUrl() {
        return url;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getGenre() {
        return genre;
    }

    public int getDuration() {
        return duration;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * Setters likewise store any value, including null for text fields.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Leaves the initializers in place: empty strings, zeros, and null path and checksum.
     */
    public TrackInfo() {
    }
}
