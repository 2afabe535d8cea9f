/*
 * Drives the home screen, MainActivity, under Robolectric. Each test resets the shared ad counter,
 * builds a fresh activity, taps tiles and reads the intent each tap started. The tests cover the
 * launcher entry, the visible tiles and banner, the two tiles that open TabActivity, the rate and
 * share intents, and when the interstitial takes a tap's place.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import db.DonwaldMusicMp3.MusiqueMp3c.R;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    MainActivity home;

    @Before
    public void open() {
        // The counter is static and outlives each activity; without this reset, taps from earlier
        // tests would change when the interstitial appears.
        AdCounter.adCounter = 0;
        home = Robolectric.setupActivity(MainActivity.class);
    }

    Intent tap(int tile) {
        home.findViewById(tile).performClick();
        // Takes the intent off Robolectric's queue of started activities, giving null when the
        // click started none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeWithFourTilesAndBanner() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        for (int id : new int[]{R.id.rings, R.id.favs, R.id.rate, R.id.share, R.id.adView}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    String firstTab(int tile, boolean fav) {
        Intent intent = tap(tile);
        assertEquals(TabActivity.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the check:
        // with fav true, an absent extra reads false.
        assertEquals(fav, intent.getBooleanExtra("fav", !fav));
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        // The tab selected right after setup is the one the activity chose from the fav extra.
        return tabs.getActionBar().getSelectedTab().getText().toString();
    }

    @Test
    public void searchTileOpensTabsWithSearchFirst() {
        assertEquals("Search", firstTab(R.id.rings, false));
    }

    @Test
    public void releasesTileOpensTabsWithNewReleasesFirst() {
        assertEquals("New Releases", firstTab(R.id.favs, true));
    }

    @Test
    public void rateOpensStorePage() {
        Intent intent = tap(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=db.DonwaldMusicMp3.MusiqueMp3c", intent.getDataString());
    }

    @Test
    public void shareOffersStoreLinkInChooser() {
        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=db.DonwaldMusicMp3.MusiqueMp3c&hl=en"));
    }

    @Test
    public void sixthCountedTapShowsInterstitialInsteadThenCountsAgain() {
        // Expected trace: each of five search taps opens the tabs. The sixth tap, on the releases
        // tile, opens nothing, leaves the counter at 0 and leaves an interstitial loaded. The next
        // tap opens the tabs again and counts 1.
        for (int i = 0; i < 5; i++) {
            assertNotNull(tap(R.id.rings));
        }
        assertNull(tap(R.id.favs));
        assertEquals(0, AdCounter.adCounter);
        assertTrue(home.interstitialAd.isLoaded());
        assertNotNull(tap(R.id.favs));
        assertEquals(1, AdCounter.adCounter);
    }
}
