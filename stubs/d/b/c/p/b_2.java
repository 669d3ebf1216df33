// Stand-in for Firebase Messaging's message (packed name d.b.c.p.b_2): the data the push brought.
package d.b.c.p;

import android.os.Bundle;

public class b_2 {
    public final Bundle a;

    public b_2(Bundle data) {
        a = data;
    }
}
