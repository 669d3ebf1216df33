// Stand-in for the metrics SDK's cause converter (com.yandex.metrica.impl.ob.lj).
package com.yandex.metrica.impl.ob;

public class lj {
    /** One cause's class and message. */
    public String a(Throwable cause) {
        return cause.toString();
    }
}
