/*
 * Static helpers that request a banner and gate an interstitial behind the shared counter,
 * reloading the interstitial right after each show.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdLoader {

    public static void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts every call. Once the count exceeds five and the ad is loaded, it shows the ad and
     * resets the count to zero. If the ad is not loaded, the count keeps climbing, and the first
     * later call that finds a loaded ad shows it.
     */
    public static boolean tryShowInterstitial(InterstitialAd interstitialAd) {
        AdCounter.adCounter++;
        boolean shown = false;
        if (AdCounter.adCounter > 5 && interstitialAd.isLoaded()) {
            interstitialAd.show();
            AdCounter.adCounter = 0;
            interstitialAd.loadAd(new AdRequest.Builder().build());
            shown = true;
        }
        return shown;
    }
}
