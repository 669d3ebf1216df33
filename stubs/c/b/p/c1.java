// Stand-in for AppCompat's vector-drawable switch (packed name c.b.p.c1): a flag the framework needs no help with.
package c.b.p;

public class c1 {
    public static boolean b;
}
