/*
 * Computes the runtime class that a reflected type classifier erases to. A class is returned as
 * is. A type parameter erases, recursively, to its first class bound, or else to its first bound,
 * or else to Any.
 */
package unnamed

import kotlin.reflect.KClass

fun jvmErasure(classifier: TypeRef.Classifier): KClass<*> {
    if (classifier is KClass<*>) {
        return classifier
    }

    if (classifier is TypeParameterReference) {
        // Interfaces and annotation classes are skipped here, so a parameter bounded by both an
        // interface and a class erases to the class.
        val bound: TypeProjection? = classifier.upperBounds.firstOrNull {
            val descriptor = (it as TypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor
            descriptor != null &&
                    descriptor.kind != ClassKind.INTERFACE && descriptor.kind != ClassKind.ANNOTATION_CLASS
        }

        // If every bound is an interface, the first bound is used; that bound may itself be a type
        // parameter and is erased in turn.
        val useUpperBound = bound ?: classifier.upperBounds.firstOrNull()
        var firstUpper = useUpperBound?.let { jvmErasure(it) }
        if (firstUpper != null) {
            return firstUpper
        }

        // A type parameter with no usable bound erases to Any.
        return Any::class
    }

    // Classifiers that are neither classes nor type parameters cannot be erased.
    throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
}

fun jvmErasure(projection: TypeProjection): KClass<*> {
    // A projection with no classifier cannot be erased and throws the same error.
    return projection.classifier?.let { jvmErasure(it) } ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $projection")
}
