// Stand-in for Play services' OnCompleteListener (packed name d.b.a.d.j.c_2).
package d.b.a.d.j;

public interface c_2 {
    void a(g_2 task);
}
