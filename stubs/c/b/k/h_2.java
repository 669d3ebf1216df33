// Stand-in for AppCompat's activity base (packed name c.b.k.h_2): the framework's Activity does the work.
package c.b.k;

import android.app.Activity;
import android.widget.Toolbar;

public class h_2 extends Activity {
    /**
     * Sets the toolbar as this screen's action bar.
     */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
