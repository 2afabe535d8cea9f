/*
 * Shows a scraped chart of tracks in a list, with a banner and an interstitial ad, and offers to
 * download a tapped track. onCreateView builds the adapter over the fragment's empty list and
 * starts a FavoritesLoadTask. That task shows a progress dialog, fetches the charts on a worker
 * thread, then hands the list to the adapter. A row tap either shows the interstitial or asks for
 * confirmation before calling Downloader. maybeShowAd shares the static AdCounter.adCounter with
 * SearchFragment, so calls in either fragment advance the same count.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import db.DonwaldMusicMp3.MusiqueMp3c.R;
import db.DonwaldMusicMp3.MusiqueMp3c.bo.Track;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdCounter;
import db.DonwaldMusicMp3.MusiqueMp3c.util.AdLoader;
import db.DonwaldMusicMp3.MusiqueMp3c.util.Downloader;
import db.DonwaldMusicMp3.MusiqueMp3c.util.scraper.ChartScraper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {
    FavoritesAdapter adapter = null;
    Context context = null;
    private InterstitialAd interstitialAd;
    private FavoritesLoadTask loadTask;
    /**
     * Starts empty so the adapter has a list before any load finishes; onPostExecute replaces this
     * field with a copy, while the adapter keeps the list it was given.
     */
    List<Track> tracks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fav_fragment_layout, container, false);
        AdLoader.loadBanner((AdView) rootView.findViewById(R.id.adView));
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Kept for the download dialog, which uses this activity rather than looking one up at
        // click time.
        this.context = getActivity();
        this.adapter = new FavoritesAdapter(this.tracks);
        ((ListView) rootView.findViewById(R.id.latestTracks)).setAdapter(this.adapter);
        // A new task is started on every view creation, because an AsyncTask can be executed only
        // once and onDestroyView cancels the previous one.
        this.loadTask = new FavoritesLoadTask();
        this.loadTask.execute("http://freemusicarchive.org/");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running is dropped with its dialog; the next view creation loads again.
        this.loadTask.cancel(true);
        // Cancelling stops onPostExecute from running, so the dialog is dismissed here; loadTask
        // needs no null check because onCreateView always sets it.
        this.loadTask.progressDialog.dismiss();
    }

    private class FavoritesLoadTask extends AsyncTask<String, String, List<Track>> {
        private final ProgressDialog progressDialog;

        private FavoritesLoadTask() {
            // The dialog is bound to the activity current when the task is built.
            this.progressDialog = new ProgressDialog(FavoritesFragment.this.getActivity());
        }

        protected List<Track> doInBackground(String... strings) {
            // Runs on a worker thread; only the first URL passed to execute is used.
            return ChartScraper.fetchTopCharts(strings[0]);
        }

        protected void onPostExecute(List<Track> tracks) {
            super.onPostExecute(tracks);
            this.progressDialog.dismiss();
            FavoritesFragment.this.tracks = new ArrayList<>(tracks);
            FavoritesFragment.this.adapter.setTracks(tracks);
            // setTracks only swaps the reference, so the list redraws only after this notify call.
            FavoritesFragment.this.adapter.notifyDataSetChanged();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("Please wait");
            this.progressDialog.show();
        }
    }

    class FavoritesAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<Track> tracks = new ArrayList<>();

        public FavoritesAdapter(List<Track> tracks) {
            // The inflater is taken from the activity at construction, so the adapter has to be
            // built while the fragment is attached.
            this.inflater = (LayoutInflater) FavoritesFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.tracks = tracks;
        }

        public int getCount() {
            return this.tracks.size();
        }

        public Object getItem(int position) {
            return this.tracks.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is replaced.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi;
            // Recycled rows are reused as they come; the listener and both texts below are set
            // again on every call, so a reused row never keeps its previous track.
            if (convertView == null) {
                vi = this.inflater.inflate(R.layout.list_row, null);
            } else {
                vi = convertView;
            }
            final Track track = this.tracks.get(position);
            String url = track.getUrl();
            final String title = track.getTitle();
            vi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // When tryShowInterstitial reports true the tap is taken by the ad and no
                    // download is offered for it.
                    if (!AdLoader.tryShowInterstitial(FavoritesFragment.this.interstitialAd)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FavoritesFragment.this.getActivity());
                        alertDialogBuilder.setTitle("Download").setMessage("Do you want to start downloading: \"" + track.getTitle() + "\"?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // url and title were read when the row was bound, not when it was
                                // clicked.
                                Downloader.downloadMp3(url, title, FavoritesFragment.this.context);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
            });
            ((TextView) vi.findViewById(R.id.title)).setText(track.getTitle());
            ((TextView) vi.findViewById(R.id.artist)).setText(track.getArtist() + " ( " + track.getAlbum() + " )");
            return vi;
        }

        public void setTracks(List<Track> tracks) {
            // The given list is held, not copied, so changes to it show after the next
            // notifyDataSetChanged.
            this.tracks = tracks;
        }
    }

    // Shows the interstitial once more than four calls have been counted and it has loaded.
    public boolean maybeShowAd() {
        // The counter is static and shared with SearchFragment. From 0, calls one to four return
        // false; the fifth makes it 5 and shows the ad if it has loaded, then resets to 0. If the
        // ad has not loaded, the count keeps rising, so the first call after loading shows it.
        AdCounter.adCounter++;
        if (AdCounter.adCounter <= 4 || !this.interstitialAd.isLoaded()) {
            return false;
        }
        this.interstitialAd.show();
        AdCounter.adCounter = 0;
        // A shown interstitial is not shown again, so a fresh request is made for the next time.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
