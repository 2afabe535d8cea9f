/*
 * Holds one process-wide count of ad-eligible actions, raised and reset by AdLoader and
 * TabActivity.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.util;

public class AdCounter {
    public static int adCounter = 0;
}
