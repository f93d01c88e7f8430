/*
 * Marker type for five-argument functions returning R, extending Function02.
 */
package unnamed

public interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : Function02<R>
