// Stand-in for Play services' OnSuccessListener (packed name).
package d.b.a.d.j;

public interface e {
    void a(Object result);
}
