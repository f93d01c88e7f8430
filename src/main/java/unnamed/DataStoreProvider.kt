/*
 * Exposes a DataStore of KeyedState values to whatever implements it.
 */
package unnamed

interface DataStoreProvider {
    val dataStore: DataStore<KeyedState>
}
