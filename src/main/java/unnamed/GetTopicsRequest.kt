/*
 * Immutable request carrying an ads SDK name and a flag for recording an observation, compared,
 * hashed and printed by those two values. The nested Builder assembles one step by step and
 * refuses to build without a name. The two creation paths default the flag differently: the
 * constructor defaults it to false and the Builder to true.
 */
package unnamed

class GetTopicsRequest(
    val adsSdkName: String = "",
    val shouldRecordObservation: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetTopicsRequest) return false
        return adsSdkName == other.adsSdkName &&
            shouldRecordObservation == other.shouldRecordObservation
    }

    override fun hashCode(): Int {
        // Combines the two field hashes with the usual 31 multiplier, so equal requests, as
        // defined by equals, always hash alike.
        return adsSdkName.hashCode() * 31 + shouldRecordObservation.hashCode()
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
    }

    class Builder {
        private var adsSdkName: String = ""
        /**
         * Defaults to true, unlike the constructor's false, so a Builder that never calls the
         * setter records observations.
         */
        private var shouldRecordObservation: Boolean = true
        fun setAdsSdkName(adsSdkName: String) =
            apply { this.adsSdkName = adsSdkName }

        fun setShouldRecordObservation(shouldRecordObservation: Boolean) =
            apply { this.shouldRecordObservation = shouldRecordObservation }

        fun build(): GetTopicsRequest {
            // Throws IllegalStateException when the name was never set or was set to an empty
            // string.
            check(adsSdkName.isNotEmpty()) { "adsSdkName must be set" }
            return GetTopicsRequest(this.adsSdkName, this.shouldRecordObservation)
        }
    }
}
