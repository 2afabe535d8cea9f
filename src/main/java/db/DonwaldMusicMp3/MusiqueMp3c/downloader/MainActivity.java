/*
 * Loads a banner and an interstitial when the screen is created. The search and favourites tiles
 * both pass through AdLoader's gate, which shares one process-wide counter with TabActivity's back
 * presses. When the gate shows the ad, that tap does not navigate. The rate tile opens this
 * package's store page, and the share tile sends a plain-text chooser.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.downloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import db.DonwaldMusicMp3.MusiqueMp3c.R;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdLoader;

/**
 * Home screen. The search and favourites tiles open TabActivity, unless the tap shows an
 * interstitial instead.
 */
public class MainActivity extends Activity {

    /**
     * Created once in onCreate and used by both tile listeners; AdLoader reloads it after each
     * show.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home);
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdLoader.loadBanner(adView);

        // Loading starts before any listener is set, so the ad has time to become ready before the
        // counter passes five; a tap made while it is still loading simply navigates.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestAd();

        RelativeLayout search = (RelativeLayout) findViewById(R.id.rings);
        search.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only when the ad was shown, e.g. on the sixth counted action; that tap then
                // skips TabActivity and the user taps again.
                if (!AdLoader.tryShowInterstitial(interstitialAd)) {
                    Intent ti = new Intent(MainActivity.this, TabActivity.class);
                    // TabActivity reads this flag to choose the order in which its tabs are added;
                    // false puts Search first.
                    ti.putExtra("fav", false);
                    startActivity(ti);
                }

            }
        });
        RelativeLayout favs = (RelativeLayout) findViewById(R.id.favs);
        favs.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdLoader.tryShowInterstitial(interstitialAd)) {
                    Intent ti = new Intent(MainActivity.this, TabActivity.class);
                    // True makes TabActivity add the New Releases tab before Search.
                    ti.putExtra("fav", true);
                    startActivity(ti);
                }

            }
        });
        RelativeLayout rate = (RelativeLayout) findViewById(R.id.rate);
        rate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is built from this package's own name, so it needs no change if the
                // package is renamed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationInfo().packageName)));
            }
        });
        RelativeLayout share = (RelativeLayout) findViewById(R.id.share);
        share.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplicationInfo().loadLabel(getPackageManager()).toString());
                // The store link reuses the package name read above, keeping shared links in step
                // with the installed package.
                String shareBodyText = "Hey, Get this cool for MP3 Music Downloads!:\n" + "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName + "&hl=en";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);         
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });
    }

    /**
     * Called only from onCreate; reloads after a show happen inside AdLoader.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
