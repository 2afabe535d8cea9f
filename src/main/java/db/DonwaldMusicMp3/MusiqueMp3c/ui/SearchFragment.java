/*
 * Lets the user search a public track listing and download a chosen result, with a banner and an
 * interstitial ad. onCreateView builds an adapter over an empty list and wires the search button
 * to start a new SearchTask with the typed text. That task shows a progress dialog, fetches one
 * page of results on a worker thread, and swaps them into the adapter. Tapping a row asks for
 * confirmation before calling Downloader. maybeShowAd advances the static AdCounter.adCounter it
 * shares with FavoritesFragment.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class SearchFragment extends Fragment {
    public static List<Track> results = new ArrayList<>();
    List<Track> tracks;
    View rootView;
    private InterstitialAd interstitialAd;
    private EditText searchText;
    private Button searchButton;
    private SearchAdapter resultsAdapter;
    private SearchTask searchTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.search_fragment_layout, container, false);
        AdLoader.loadBanner((AdView) this.rootView.findViewById(R.id.adView));
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The adapter keeps this empty list until the first search finishes; later results replace
        // the adapter's list, not this field.
        this.tracks = new ArrayList<>();
        ListView resultsList = (ListView) this.rootView.findViewById(R.id.searchResults);
        this.resultsAdapter = new SearchAdapter(this.tracks);
        resultsList.setAdapter(this.resultsAdapter);
        this.searchText = (EditText) this.rootView.findViewById(R.id.searchString);
        this.searchButton = (Button) this.rootView.findViewById(R.id.searchButton);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each press starts a new task, since an AsyncTask runs only once; searchTask
                // holds only the latest, and that is the one onDestroyView cancels.
                SearchFragment.this.searchTask = new SearchTask();
                // The text is read at press time; an empty query still starts a search, ending the
                // URL at quicksearch=.
                SearchFragment.this.searchTask.execute(SearchFragment.this.searchText.getText().toString());
            }
        });
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still running is dropped with its dialog, so neither outlives this view.
        if (this.searchTask != null) {
            // searchTask stays null until the first button press, hence the check; cancelling
            // keeps onPostExecute from touching the adapter after the view is gone.
            this.searchTask.cancel(true);
            this.searchTask.progressDialog.dismiss();
        }
    }

    class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<Track> tracks = new ArrayList<>();

        public SearchAdapter(List<Track> tracks) {
            // The inflater is taken from the activity at construction, so the adapter has to be
            // built while the fragment is attached.
            this.inflater = (LayoutInflater) SearchFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.tracks = tracks;
        }

        public int getCount() {
            return this.tracks.size();
        }

        public Object getItem(int position) {
            return this.tracks.get(position);
        }

        public long getItemId(int position) {
            // Row ids are positions, so they change when a new search replaces the list.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi;
            // A recycled row is reused as is; its listener and texts are all set again below for
            // the current track.
            if (convertView == null) {
                vi = this.inflater.inflate(R.layout.list_row, null);
            } else {
                vi = convertView;
            }
            final Track track = this.tracks.get(position);
            // The listener is replaced on every bind, so a recycled row opens the dialog for its
            // current track.
            vi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Unlike the favorites list, URL and title are read at click time, and no
                    // interstitial is tried before the dialog.
                    final String url = track.getUrl();
                    final String title = track.getTitle();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SearchFragment.this.getActivity());
                    alertDialogBuilder.setTitle("Download").setMessage("Do you want to start downloading: \"" + track.getTitle() + "\"?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The activity is looked up when Yes is pressed, so it is whatever the
                            // fragment is attached to then.
                            Downloader.downloadMp3(url, title, SearchFragment.this.getActivity());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
            ((TextView) vi.findViewById(R.id.title)).setText(track.getTitle());
            ((TextView) vi.findViewById(R.id.artist)).setText(track.getArtist() + " ( " + track.getAlbum() + " )");
            return vi;
        }

        public void setTracks(List<Track> tracks) {
            // The list is held, not copied, and drives getCount and getView from the next
            // notifyDataSetChanged on.
            this.tracks = tracks;
        }
    }

    private class SearchTask extends AsyncTask<String, String, List<Track>> {
        private final ProgressDialog progressDialog;

        private SearchTask() {
            // The dialog is bound to the activity current when the button is pressed and the task
            // is built.
            this.progressDialog = new ProgressDialog(SearchFragment.this.getActivity());
        }

        protected List<Track> doInBackground(String... strings) {
            // The query is URL-encoded, so spaces or & in it stay part of it; results are fixed to
            // the first page of 50.
            return ChartScraper.fetchPlaylist("http://freemusicarchive.org/search/?sort=track_date_published&d=1&per_page=50&page=1&quicksearch=" + Uri.encode(strings[0]));
        }

        protected void onPostExecute(List<Track> tracks) {
            // A cancelled task never reaches here, since AsyncTask calls onCancelled instead.
            super.onPostExecute(tracks);
            this.progressDialog.dismiss();
            SearchFragment.this.resultsAdapter.setTracks(tracks);
            // setTracks only swaps the reference, so rows redraw only after this notify call.
            SearchFragment.this.resultsAdapter.notifyDataSetChanged();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("Please wait");
            this.progressDialog.show();
        }
    }

    // Shows the interstitial once more than four calls have been counted and it has loaded.
    public boolean maybeShowAd() {
        // The count is shared with FavoritesFragment: three calls there and two here make five,
        // which shows this fragment's ad if it has loaded, and the count then restarts from 0.
        AdCounter.adCounter++;
        if (AdCounter.adCounter <= 4 || !this.interstitialAd.isLoaded()) {
            return false;
        }
        this.interstitialAd.show();
        AdCounter.adCounter = 0;
        // The shown ad is spent, so the next one is requested right away.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        return true;
    }
}
