/*
 * Runs TabActivity's search and chart tabs end to end against a local HTTP server, which is
 * started once for the class. The app's HTTP reaches that server through the http.proxyPort
 * property, which each test sets and then restores. The open and settle helpers build the activity
 * and let its AsyncTasks finish, search types a query and clicks the button, and download taps a
 * row and answers its prompt. The tests check row order and text, the download request, the
 * interstitial taking a tap, dialogs closing on destroy, and empty lists when nothing listens.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import db.DonwaldMusicMp3.MusiqueMp3c.R;
import db.DonwaldMusicMp3.MusiqueMp3c.bo.MyTextView;
import db.DonwaldMusicMp3.MusiqueMp3c.downloader.TabActivity;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdCounter;
import db.DonwaldMusicMp3.MusiqueMp3c.util.scraper.ChartScraper;
import fma.FmaServer;

import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Search, New Releases and downloads, through the tabs, against the site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    static HttpServer site;
    String closedPort;

    @BeforeClass
    public static void startSite() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        site = FmaServer.start(0);
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    @Before
    public void pointAtSite() {
        AdCounter.adCounter = 0;
        // setProperty returns the previous value, which is kept for restore.
        closedPort = System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    }

    @After
    public void restore() {
        System.setProperty("http.proxyPort", closedPort);
    }

    ActivityController<TabActivity> screen;
    TabActivity tabs;

    ListView open(boolean fav, int list) throws Exception {
        screen = Robolectric.buildActivity(TabActivity.class, new Intent().putExtra("fav", fav)).setup();
        tabs = screen.get();
        return settle(list);
    }

    /** Waits for the background work of the AsyncTasks started so far, then delivers their results. */
    ListView settle(int list) throws Exception {
        // The serial executor runs tasks one at a time, in order. This empty task therefore
        // finishes only after the background work of every task queued before it, and the timeout
        // fails the test instead of hanging it.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(30, TimeUnit.SECONDS);
        // AsyncTask results are posted to the main looper, so idling delivers them to the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) tabs.findViewById(list);
    }

    ListView search(String query) throws Exception {
        // The list is fetched before the search, and it is the same view that gets filled once the
        // results arrive.
        ListView results = open(false, R.id.searchResults);
        ((EditText) tabs.findViewById(R.id.searchString)).setText(query);
        tabs.findViewById(R.id.searchButton).performClick();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The main looper is paused, so the wait dialog stays up until settle delivers the result.
        assertTrue(wait.isShowing());
        assertEquals("Please wait", shadowOf(wait).getMessage());
        settle(R.id.searchResults);
        assertFalse(wait.isShowing());
        return results;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so rows can be read without the
        // list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row, checks the prompt and answers it; returns the downloads enqueued so far. */
    int download(View row, String title, int answer) {
        row.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to start downloading: \"" + title + "\"?", shadowOf(prompt).getMessage());
        prompt.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count adds up across calls in one test: answering No and then Yes gives 0 and then
        // 1.
        return downloads().getRequestCount();
    }

    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) tabs.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    void assertDownloadStarted(String link, String title) {
        // Only the first request is read, so each test expects a single download.
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(link, shadowOf(request).getUri().toString());
        assertEquals(title + ".mp3", shadowOf(request).getDestination().getLastPathSegment());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Started"));
    }

    @Test
    public void searchListsMatchingTracksNewestFirst() throws Exception {
        ListView results = search("letters");
        assertEquals(2, results.getAdapter().getCount());
        View first = row(results, 0);
        assertEquals("Say Hello Again", text(first, R.id.title));
        assertEquals("Mira Sol ( Letters )", text(first, R.id.artist));
        assertEquals("Glass Garden", text(row(results, 1), R.id.title));
        // The server splits the raw query at each &, so the app has to encode the & in this query
        // for the whole phrase to be searched.
        ListView radio = search("R&B Radio");
        assertEquals(2, radio.getAdapter().getCount());
        assertEquals("Hollow Pines", text(row(radio, 0), R.id.title));

        MyTextView title = (MyTextView) first.findViewById(R.id.title);
        // A marquee only scrolls while its view is selected.
        assertTrue(title.isSelected());
        assertEquals(TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
    }

    @Test
    public void searchRowDownloadsAfterYesOnly() throws Exception {
        View first = row(search("letters"), 0);
        assertEquals(0, download(first, "Say Hello Again", DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, download(first, "Say Hello Again", DialogInterface.BUTTON_POSITIVE));
        assertDownloadStarted("http://freemusicarchive.org/music/download/2.mp3", "Say Hello Again");
    }

    @Test
    public void newReleasesListsChartMostListenedFirst() throws Exception {
        ListView chart = open(true, R.id.latestTracks);
        // The server's chart page lists every catalogue row, most listens first, with no limit;
        // search pages are capped by per_page, which defaults to 20.
        assertEquals(10, chart.getAdapter().getCount());
        // Chart cells carry titles without surrounding quote marks, so quotes inside a title are
        // expected to stay.
        assertEquals("Say \"Hello\" Again", text(row(chart, 0), R.id.title));
        assertEquals("Summer 24/7", text(row(chart, 1), R.id.title));
        assertEquals("Hollow Pines", text(row(chart, 9), R.id.title));
    }

    @Test
    public void chartRowDownloadsUnlessInterstitialShows() throws Exception {
        View second = row(open(true, R.id.latestTracks), 1);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AdCounter.adCounter = 5;
        // With the counter at 5, the tap is expected to show the interstitial instead of the
        // prompt. The latest dialog therefore stays the same, and the counter returns to 0.
        second.performClick();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, AdCounter.adCounter);
        assertEquals(1, download(second, "Summer 24/7", DialogInterface.BUTTON_POSITIVE));
        // The slash in Summer 24/7 is expected to become an underscore in the file name, where a
        // slash would split the path.
        assertDownloadStarted("http://freemusicarchive.org/music/download/6.mp3", "Summer 24_7");
    }

    @Test
    public void leavingTheTabsMidLoadClosesTheWaitDialog() throws Exception {
        screen = Robolectric.buildActivity(TabActivity.class, new Intent().putExtra("fav", true)).setup();
        // Setup has started the chart load and shown its wait dialog. Destroying the activity
        // before settle checks that the dialog closes while the load is still pending.
        ProgressDialog chartWait = (ProgressDialog) ShadowDialog.getLatestDialog();
        screen.destroy();
        assertFalse(chartWait.isShowing());

        open(false, R.id.searchResults);
        tabs.findViewById(R.id.searchButton).performClick();
        ProgressDialog searchWait = (ProgressDialog) ShadowDialog.getLatestDialog();
        screen.destroy();
        assertFalse(searchWait.isShowing());
    }

    @Test
    public void unreachablePageGivesEmptyList() throws Exception {
        // Opening and closing a socket yields a port where nothing listens, so the fetch through
        // the proxy is refused and is expected to give an empty list, not an exception.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        assertTrue(ChartScraper.fetchPlaylist("http://freemusicarchive.org/search/?quicksearch=letters").isEmpty());
        assertEquals(0, open(true, R.id.latestTracks).getAdapter().getCount());
    }
}
