// Stand-in for WorkManager's existing-periodic-work policy (packed name c.u.g_2).
package c.u;

public enum g_2 {
    KEEP, REPLACE
}
