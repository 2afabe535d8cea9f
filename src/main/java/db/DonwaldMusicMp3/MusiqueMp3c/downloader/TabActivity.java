/*
 * Hosts the Search and New Releases fragments as tabs, each wired to its own FragmentTabListener.
 * The tab order follows the "fav" extra sent by MainActivity. The activity loads its own
 * interstitial on creation. Each back press advances the counter shared with the home tiles and
 * shows the ad once the count passes five.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.downloader;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import db.DonwaldMusicMp3.MusiqueMp3c.R;
import db.DonwaldMusicMp3.MusiqueMp3c.ui.FavoritesFragment;
import db.DonwaldMusicMp3.MusiqueMp3c.ui.FragmentTabListener;
import db.DonwaldMusicMp3.MusiqueMp3c.ui.SearchFragment;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdCounter;

public class TabActivity extends android.support.v7.a.b {

    public static int position = 0;
    android.support.v7.a.a.c searchTab, releasesTab;
    Fragment searchFragment = new SearchFragment();
    Fragment releasesFragment = new FavoritesFragment();
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestAd();

        android.support.v7.a.a actionBar = g();

        actionBar.a(false);
        actionBar.b(false);
        actionBar.a(ActionBar.NAVIGATION_MODE_TABS);
        searchTab = actionBar.b().a("Search");
        releasesTab = actionBar.b().a("New Releases");
        searchTab.a(new FragmentTabListener(searchFragment));
        releasesTab.a(new FragmentTabListener(releasesFragment));
        // The default is false when the extra is absent, as when the activity is launched without
        // it, which adds Search first.
        boolean isFav = getIntent().getBooleanExtra("fav", false);
        if (isFav) {
            actionBar.a(releasesTab);
            actionBar.a(searchTab);
        } else {
            actionBar.a(searchTab);
            actionBar.a(releasesTab);
        }
    }
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Counts together with the home-tile taps; e.g. four tile taps and then two back presses
        // reach six and show the ad. The reset happens only on a show, and no reload follows it
        // here.
        AdCounter.adCounter++;
        if (AdCounter.adCounter > 5 && interstitialAd.isLoaded()) {
            interstitialAd.show();
            AdCounter.adCounter = 0;
           
        }
        // Runs whether or not the ad was shown, so a back press always continues past the ad.
        super.onBackPressed();
    }
}
