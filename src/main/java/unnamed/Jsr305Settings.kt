/*
 * Holds JSR-305 report levels: a global one, an optional under-migration one and per-annotation
 * overrides.
 */
package unnamed

data class Jsr305Settings(
    val globalLevel: ReportLevel,
    val migrationLevel: ReportLevel? = null,
    val userDefinedLevelForSpecificAnnotation: Map<FqName, ReportLevel> = emptyMap()
) {
    /**
     * True only when both levels are IGNORE and there are no overrides; a null `migrationLevel`
     * keeps it false.
     */
    val isIgnored = globalLevel == ReportLevel.IGNORE &&
        migrationLevel == ReportLevel.IGNORE &&
        userDefinedLevelForSpecificAnnotation.isEmpty()

    private val descriptionsLazy: Lazy<Array<String>> = lazy {
        buildList {
            add(globalLevel.description)

            migrationLevel?.let {
                add("under-migration:${it.description}")
            }

            userDefinedLevelForSpecificAnnotation.forEach { (fqName, reportLevel) ->
                add("@$fqName:${reportLevel.description}")
            }
        }.toTypedArray()
    }
}
