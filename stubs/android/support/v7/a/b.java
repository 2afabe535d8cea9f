// Stand-in for the support library's action bar activity (obfuscated build): the framework's
// activity with its own action bar.
package android.support.v7.a;

public class b extends android.app.Activity {
    /** The action bar. */
    public a g() {
        return new a(getActionBar());
    }
}
