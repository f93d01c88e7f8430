/*
 * Holds a list of Requirement entries and reuses one shared EMPTY instance for tables that have
 * none.
 */
package unnamed

class Requirements(
    val requirements: List<Requirement>,
) {
    companion object {
        val EMPTY = Requirements(requirements = emptyList())

        /**
         * A table with zero requirements maps to the shared EMPTY object, so empty results are all
         * the same instance. Any other table is wrapped around its requirementList.
         */
        fun fromTable(table: RequirementTable) = if (table.requirementCount == 0) {
            EMPTY
        } else {
            Requirements(
                requirements = table.requirementList
            )
        }
    }
}
