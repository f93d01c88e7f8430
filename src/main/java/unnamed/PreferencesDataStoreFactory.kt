package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

object PreferencesDataStoreFactory {

    /**
     * Calls through to [DataStoreFactory.create] passing a [ValidatedFileProducer] to check the
     * extension of the file returned by [produceFile].
     */
    fun create(
        corruptionHandler: CorruptionHandler<KeyedState>?,
        migrations: List<DataMigration<KeyedState>>,
        scope: CoroutineScope,
        produceFile: () -> File
    ): DataStore<KeyedState> {
        // Wrapping produceFile makes the store fail on any file whose extension differs from
        // PreferencesFileType's.
        val pr = DataStoreFactory.create(
            serializer = PreferencesFileType,
            corruptionHandler = corruptionHandler,
            migrations = migrations,
            scope = scope,
            produceFile = ValidatedFileProducer(produceFile)
        )
        // Callers get the wrapper, not the store built above.
        return PreferenceStoreWrapper(pr)
    }
}
