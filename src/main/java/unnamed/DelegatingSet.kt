/*
 * Presents a delegated Collection as a Set through DelegatingCollection.
 */
package unnamed

class DelegatingSet<E>(delegate: Collection<E>) :
    DelegatingCollection<E>(delegate),
    Set<E>
