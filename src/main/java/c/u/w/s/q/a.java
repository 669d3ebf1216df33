package c.u.w.s.q;

/**
 * Marker type with no members; b_2 implements it.
 */
public interface a {
}
