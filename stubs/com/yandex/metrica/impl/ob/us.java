// Stand-in for the metrics SDK's report (com.yandex.metrica.impl.ob.us); c_2 is its crash part.
package com.yandex.metrica.impl.ob;

public class us {
    public static class c_2 {
        public String b = "";
        public String[] c = new String[0];
        public String d = "";
        /** 1 handled, 2 unhandled, 0 unknown. */
        public int e;
        public String[] f = new String[0];
    }
}
