// Stand-in for the metrics SDK's nested-part converter (com.yandex.metrica.impl.ob.le).
package com.yandex.metrica.impl.ob;

import java.util.ArrayList;
import java.util.List;

public class le {
    public final lj a;

    public le(lj causeConverter) {
        a = causeConverter;
    }

    /** The nested throwable and each of its causes, outermost first. */
    public String[] a(Throwable nested) {
        List<String> chain = new ArrayList<>();
        for (Throwable cause = nested; cause != null && chain.size() < 100; cause = cause.getCause()) {
            chain.add(a.a(cause));
        }
        return chain.toArray(new String[0]);
    }
}
