package db.DonwaldMusicMp3.MusiqueMp3c.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class Downloader {

    /**
     * The file is saved as Downloads/name.mp3, with each '/' in the name made '_' so that it stays
     * in Downloads; two downloads with the same name target the same path.
     */
    public static void downloadMp3(String url, String name, Context context) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name.replace('/', '_') + ".mp3");
        // Lets the media scanner index the finished file so music apps can list it.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Queues the download and returns at once; the toast is shown before any bytes arrive.
        manager.enqueue(request);
        Toast.makeText(context, "Download Started. Please check notification bar for progress.", Toast.LENGTH_LONG).show();
    }
}
