// Stand-in for the metrics SDK's two-way converter (com.yandex.metrica.impl.ob.nh).
package com.yandex.metrica.impl.ob;

public interface nh {
    Object a(Object value);

    Object b(Object value);
}
