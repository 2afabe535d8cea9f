/*
 * Holds one fragment for callbacks a, b and c, each taking a tab and an o. a passes the fragment
 * to ft.a with the activity_main container id. b first calls maybeShowAd on a SearchFragment or
 * FavoritesFragment and then passes the fragment to ft.a. c does nothing.
 */
package db.DonwaldMusicMp3.MusiqueMp3c.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.o;

import db.DonwaldMusicMp3.MusiqueMp3c.R;

public class FragmentTabListener implements android.support.v7.a.a.d {
    private Fragment fragment;

    public FragmentTabListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public void a(android.support.v7.a.a.c tab, o ft) {
        ft.a(R.id.activity_main, this.fragment);
    }

    public void b(android.support.v7.a.a.c tab, o ft) {
        if (this.fragment instanceof SearchFragment) {
            ((SearchFragment) this.fragment).maybeShowAd();
        } else if (this.fragment instanceof FavoritesFragment) {
            ((FavoritesFragment) this.fragment).maybeShowAd();
        }
        ft.a(this.fragment);
    }

    public void c(android.support.v7.a.a.c tab, o ft) {
    }
}
