// Stand-in for the metrics SDK's handled-flag converter (com.yandex.metrica.impl.ob.lg).
package com.yandex.metrica.impl.ob;

public class lg {
    /** 1 handled, 2 unhandled, 0 when unknown. */
    public int a(Boolean handled) {
        return handled == null ? 0 : handled ? 1 : 2;
    }
}
