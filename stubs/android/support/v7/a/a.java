// Stand-in for the support library's action bar (obfuscated build), handing on to the
// framework's ActionBar and its tabs.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.app.o;

public class a {
    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows or hides home. */
    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Shows or hides the title. */
    public void b(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }

    /** Sets the navigation mode; 2 is tabs. */
    public void a(int mode) {
        bar.setNavigationMode(mode);
    }

    /** Makes a new tab. */
    public c b() {
        return new c(bar.newTab());
    }

    /** Adds a tab; the first one added is selected. */
    public void a(c tab) {
        bar.addTab(tab.tab);
    }

    /** A tab. */
    public static class c {
        final ActionBar.Tab tab;

        c(ActionBar.Tab tab) {
            this.tab = tab;
            tab.setTag(this);
        }

        /** Sets the tab's text. */
        public c a(String text) {
            tab.setText(text);
            return this;
        }

        /** Sets the tab's listener. */
        public c a(final d listener) {
            tab.setTabListener(new ActionBar.TabListener() {
                public void onTabSelected(ActionBar.Tab t, FragmentTransaction ft) {
                    listener.a((c) t.getTag(), new o(ft));
                }

                public void onTabUnselected(ActionBar.Tab t, FragmentTransaction ft) {
                    listener.b((c) t.getTag(), new o(ft));
                }

                public void onTabReselected(ActionBar.Tab t, FragmentTransaction ft) {
                    listener.c((c) t.getTag(), new o(ft));
                }
            });
            return this;
        }
    }

    /** A tab listener: a on selection, b on unselection, c on reselection. */
    public interface d {
        void a(c tab, o ft);

        void b(c tab, o ft);

        void c(c tab, o ft);
    }
}
