// Stand-in for WorkManager's work spec (packed name c.u.w.r.p).
package c.u.w.r;

public class p {
    public String a_5;
    public String workerClassName;
    /** Initial delay, in milliseconds. */
    public long g;
    /** Period, in milliseconds. */
    public long intervalDuration;
    public Constraints j = new Constraints();
    /** Whether the work runs in the foreground. */
    public boolean q;

    public p(String id, String workerClassName) {
        a_5 = id;
        this.workerClassName = workerClassName;
    }

    public p(p other) {
        this(other.a_5, other.workerClassName);
        g = other.g;
        intervalDuration = other.intervalDuration;
        j = other.j;
        q = other.q;
    }

    public static class Constraints {
        /** Requires an idle device. */
        public boolean c_4;
    }
}
