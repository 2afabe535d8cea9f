/*
 * Holds one scraped track's title, artist, album and audio link. ChartScraper fills it through the
 * setters, and toString joins the four fields for display or logging.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.bo;

public class Track {
	private String title, url, album, artist;
	private boolean selected;

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	@Override
	public String toString() {
		return "Ringtone [ringtoneTitle=" + title + ", artist=" + artist
				+ ", album=" + album + ", url=" + url + "]";
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSelected(boolean sel) {
		this.selected = sel;
	}
}
