/*
 * Scrapes track lists from HTML pages with Jsoup into Track objects, from a fixed monthly chart
 * page or from any playlist page. Both methods walk each "play-item" element. Text comes from
 * nested b or a tags inside column classes, and the link comes from an icn-arrow element's href.
 * Any exception, from the network or a missing element, is swallowed, and the method returns the
 * tracks parsed before it.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.util.scraper;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import db.DonwaldMusicMp3.MusiqueMp3c.bo.Track;

public class ChartScraper {
	public static List<Track> fetchTopCharts(String query) {
		List<Track> top = new ArrayList<Track>();
		try {
			String url = "http://freemusicarchive.org/music/charts/this-month/?chart=interest";
			Document doc = Jsoup.connect(url).get();
			Elements links = doc.getElementsByClass("play-item");
			// A page without play-item rows skips the loop and returns an empty list.
			if (links != null && links.size() > 0) {
				for (Element link : links) {
					Track track = new Track();
					// first() yields null when a row lacks the class, and get(0) throws when it
					// has no b tag; either one ends the whole loop, keeping only the earlier rows.
					String title = link.getElementsByClass("chartcol-track")
							.first().getElementsByTag("b").get(0).text();
					String album = link.getElementsByClass("chartcol-album")
							.first().getElementsByTag("b").get(0).text();
					String artist = link.getElementsByClass("chartcol-artist")
							.first().getElementsByTag("a").get(0).text();
					// attr on the Elements returns the href of the first icn-arrow that has one,
					// or an empty string, so a track can still be added with an empty URL.
					String audioUrl = link
							.getElementsByClass("chartcol-listens").first()
							.getElementsByClass("icn-arrow").attr("href");
					track.setAlbum(album);
					track.setArtist(artist);
					track.setSelected(true);
					track.setTitle(title);
					track.setUrl(audioUrl);
					top.add(track);
				}
			}
		} catch (Exception e) {
		}
		// Returns a non-null list even after a failure.
		return top;
	}

	/**
	 * Parses the tracks listed on a playlist page
	 * 
	 * @param url
	 *            - URL of the page
	 * @return parsed playlist
	 */
	public static List<Track> fetchPlaylist(String url) {
		List<Track> top = new ArrayList<Track>();
		try {
			// A malformed URL or an HTTP error throws here, is caught below, and yields an empty
			// list.
			Document doc = Jsoup.connect(url).get();
			Elements links = doc.getElementsByClass("play-item");
			if (links != null && links.size() > 0) {
				for (Element link : links) {
					Track track = new Track();
					// Playlist rows use ptxt- classes, and double quotes are stripped from the
					// title and album but not from the artist.
					String title = link.getElementsByClass("ptxt-track")
							.first().getElementsByTag("b").get(0).text()
							.replace("\"", "");
					String album = link.getElementsByClass("ptxt-album")
							.first().getElementsByTag("b").get(0).text()
							.replace("\"", "");
					String artist = link.getElementsByClass("ptxt-artist")
							.first().getElementsByTag("a").get(0).text();
					// The link sits in the playicn block rather than a listens column, with the
					// same empty-string fallback as the chart parser.
					String audioUrl = link.getElementsByClass("playicn")
							.first().getElementsByClass("icn-arrow")
							.attr("href");
					track.setAlbum(album);
					track.setArtist(artist);
					track.setSelected(true);
					track.setTitle(title);
					track.setUrl(audioUrl);
					top.add(track);
				}
			}
		} catch (Exception e) {
		}
		// As with the chart parser, a failure part way through returns a partial list.
		return top;
	}

}
