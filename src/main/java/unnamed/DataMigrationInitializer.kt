/*
 * Turns a list of migrations into a suspend initializer that, inside one api.a call, folds the
 * data through each migration in order, applying one only when its shouldMigrate accepts the
 * output of the previous step.
 */
package unnamed

class DataMigrationInitializer<T> {
    companion object {
        fun <T> getInitializer(migrations: List<dr0<T>>): suspend (yx3<T>) -> Unit = { runMigrations(migrations, it) }

        private suspend fun <T> runMigrations(
            migrations: List<dr0<T>>,
            api: yx3<T>,
        ) {
            val cleanUps = mutableListOf<suspend () -> Unit>()
            api.a { data ->
                migrations.fold(data) { migratedData, migration ->
                    if (migration.shouldMigrate(migratedData)) {
                        // Clean-ups are queued only for migrations that ran, and they are invoked
                        // after api.a returns, in list order.
                        cleanUps.add { migration.cleanUp() }
                        migration.migrate(migratedData)
                    } else {
                        migratedData
                    }
                }
            }
            // Every clean-up runs; the first failure is rethrown with the later ones suppressed
            var error: Throwable? = null
            for (cleanUp in cleanUps) {
                runCatching {
                    cleanUp()
                }.onFailure {
                    error = error?.apply { addSuppressed(it) } ?: it
                }
            }
            error?.let { throw it }
        }
    }
}
