// Stand-in for the support library's fragment transaction (obfuscated build), handing on to the
// framework's FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class o {
    private final FragmentTransaction transaction;

    public o(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment into the container with this id. */
    public void a(int containerId, Fragment fragment) {
        transaction.add(containerId, fragment);
    }

    /** Removes the fragment, so that its tab can be chosen again. */
    public void a(Fragment fragment) {
        transaction.remove(fragment);
    }
}
