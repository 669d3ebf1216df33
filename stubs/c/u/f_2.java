// Stand-in for WorkManager's existing-work policy (packed name c.u.f_2).
package c.u;

public enum f_2 {
    KEEP, REPLACE
}
