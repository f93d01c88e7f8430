/*
 * Passes reads straight through and wraps each update so the transformed state is frozen before
 * the delegate stores it. The cast requires transform to return a MutableKeyedState.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class PreferenceStoreWrapper(private val delegate: DataStore<KeyedState>) : DataStore<KeyedState> {

    override suspend fun updateData(transform: suspend (t: KeyedState) -> KeyedState): KeyedState {
        return delegate.updateData { state ->
            transform(state).apply {
                (this as MutableKeyedState).freeze()
            }
        }
    }

    override val data: Flow<KeyedState>
        get() = delegate.data

}
