// Stand-in for the metrics SDK's throwable converter (com.yandex.metrica.impl.ob.lk).
package com.yandex.metrica.impl.ob;

public class lk {
    /** The throwable's class and message. */
    public String a(Throwable throwable) {
        return throwable.toString();
    }
}
