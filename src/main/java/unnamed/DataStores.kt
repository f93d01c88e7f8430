/*
 * Returns a Context-keyed property delegate backed by DataStoreImpl, passing every argument
 * straight through.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty

/**
 * The defaults mean no corruption handler, no migrations, and a new scope built from
 * CoroutineDispatchers.io() and JobUtils.newJob() on each call.
 */
fun createDataStore(
    name: String,
    corruptionHandler: CorruptionHandler<KeyedState>? = null,
    produceMigrations: (Context) -> List<DataMigration<KeyedState>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(CoroutineDispatchers.io() + JobUtils.newJob()),
): ReadOnlyProperty<Context, DataStore<KeyedState>?> = DataStoreImpl(
    name,
    corruptionHandler,
    produceMigrations,
    scope
)
