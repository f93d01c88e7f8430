/*
 * Holds an immutable triple of a nullability qualifier, the targets it applies to and a not-null
 * flag, with value semantics like a Kotlin data class. The constructor can derive the flag from
 * the qualifier. copy builds a modified instance. equals and hashCode both work over all three
 * fields, so they stay consistent.
 */
package unnamed

/**
 * When the third argument is omitted, definitelyNotNull is true exactly when the qualifier's level
 * is NOT_NULL.
 */
public class JavaDefaultQualifiers(nullabilityQualifier: NullabilityQualifier, qualifierApplicabilityTypes: Collection<QualifierTarget>, definitelyNotNull: Boolean = nullabilityQualifier.nullabilityLevel == NullabilityLevel.NOT_NULL) {
    public final val nullabilityQualifier: NullabilityQualifier

    public final val qualifierApplicabilityTypes: Collection<QualifierTarget>

    public final val definitelyNotNull: Boolean

    init {
        this.nullabilityQualifier = nullabilityQualifier
        this.qualifierApplicabilityTypes = qualifierApplicabilityTypes
        this.definitelyNotNull = definitelyNotNull
    }

    /**
     * Defaults come from this instance, so copy(nullabilityQualifier = q) keeps the old
     * definitelyNotNull rather than recomputing it from q.
     */
    public fun copy(nullabilityQualifier: NullabilityQualifier = this.nullabilityQualifier, qualifierApplicabilityTypes: Collection<QualifierTarget> = this.qualifierApplicabilityTypes, definitelyNotNull: Boolean = this.definitelyNotNull): JavaDefaultQualifiers {
        return JavaDefaultQualifiers(nullabilityQualifier, qualifierApplicabilityTypes, definitelyNotNull)
    }

    public override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is JavaDefaultQualifiers) {
                // Collection equality follows the concrete collection types, so a List and a Set
                // holding the same targets need not compare equal.
                if (this.nullabilityQualifier == other.nullabilityQualifier && this.qualifierApplicabilityTypes == other.qualifierApplicabilityTypes && this.definitelyNotNull == other.definitelyNotNull) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public override fun hashCode(): Int {
        // Fields are mixed with multiplier 31 under Int wraparound, and the flag adds 1 or 0. For
        // example, field hashes 2 and 5 with true give (2*31+5)*31+1 = 2078.
        return (this.nullabilityQualifier.hashCode() * 31 + this.qualifierApplicabilityTypes.hashCode()) * 31 + (if (this.definitelyNotNull) 1 else 0);
    }

    public override fun toString(): String {
        return "JavaDefaultQualifiers(nullabilityQualifier=" + this.nullabilityQualifier + ", qualifierApplicabilityTypes=" + this.qualifierApplicabilityTypes + ", definitelyNotNull=" + this.definitelyNotNull + ')';
    }
}
