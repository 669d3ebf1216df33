// Stand-in for Play services' task Continuation (packed name).
package d.b.a.d.j;

public interface a {
    g_2 a(g_2 task);
}
