/*
 * Tests TabActivity opened with fav false, so the search tab comes first. Switching tabs is
 * expected to swap the fragment held in R.id.activity_main and to count toward the interstitial,
 * and back is expected to finish the activity whatever the counter is.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;

import db.DonwaldMusicMp3.MusiqueMp3c.R;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    TabActivity tabs;

    @Before
    public void open() {
        AdCounter.adCounter = 0;
        tabs = Robolectric.buildActivity(TabActivity.class, new Intent().putExtra("fav", false)).setup().get();
    }

    Object shown() {
        return tabs.getFragmentManager().findFragmentById(R.id.activity_main);
    }

    void choose(int position) {
        ActionBar bar = tabs.getActionBar();
        bar.selectTab(bar.getTabAt(position));
        // The framework action bar applies the listener's fragment transaction through the main
        // looper; idling makes the swap happen before shown() looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchingTabsSwapsFragmentsAndCountsTowardInterstitial() {
        assertSame(tabs.searchFragment, shown());
        choose(1);
        assertSame(tabs.releasesFragment, shown());
        assertFalse(tabs.searchFragment.isAdded());
        assertEquals(1, AdCounter.adCounter);
        // Starting from 4, the next counted switch is expected to bring the counter back to 0.
        AdCounter.adCounter = 4;
        choose(0);
        assertSame(tabs.searchFragment, shown());
        assertFalse(tabs.releasesFragment.isAdded());
        assertEquals(0, AdCounter.adCounter);
    }

    @Test
    public void backCountsTowardInterstitialAndAlwaysGoesBack() {
        tabs.onBackPressed();
        assertEquals(1, AdCounter.adCounter);
        assertTrue(tabs.interstitialAd.isLoaded());
        assertTrue(tabs.isFinishing());

        // This one is built with no extras. With the counter at 5, back is expected to reset the
        // counter, leave no interstitial loaded and still finish the activity.
        TabActivity again = Robolectric.buildActivity(TabActivity.class).setup().get();
        AdCounter.adCounter = 5;
        again.onBackPressed();
        assertEquals(0, AdCounter.adCounter);
        assertFalse(again.interstitialAd.isLoaded());
        assertTrue(again.isFinishing());
    }
}
