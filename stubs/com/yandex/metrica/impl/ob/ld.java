// Stand-in for the metrics SDK's crash model (com.yandex.metrica.impl.ob.ld).
package com.yandex.metrica.impl.ob;

import java.util.List;

public class ld {
    /** The throwable. */
    public Throwable b;
    /** The nested part: the throwable it was caused by. */
    public Throwable c;
    public List<StackTraceElement> d_4;
    /** The method that reported it. */
    public String e;
    /** Whether the crash was handled. */
    public Boolean f;
}
