// Stand-in for Play services' SuccessContinuation (packed name).
package d.b.a.d.j;

public interface f {
    g_2 a(Object result);
}
