// Stand-in for the metrics SDK's stack-trace converter (com.yandex.metrica.impl.ob.lh).
package com.yandex.metrica.impl.ob;

import java.util.List;

public class lh {
    /** One frame a stack trace element. */
    public String[] a(List<StackTraceElement> stackTrace) {
        String[] frames = new String[stackTrace.size()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = stackTrace.get(i).toString();
        }
        return frames;
    }
}
