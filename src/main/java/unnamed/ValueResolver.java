/*
 * Adds two lookups that produce a C value from a container source, a property proto and an
 * expected type.
 */
package unnamed;

public interface ValueResolver<A, C> extends ProtoLoader<A> {
    C resolveForward(ContainerSource container, PropertyProto proto, ExpectedType expectedType);

    C resolveBackward(ContainerSource container, PropertyProto proto, ExpectedType expectedType);
}
