/*
 * Returns an owner's default view-model creation extras, or ValueStore.Empty when it offers none.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory

fun viewModelExtras(owner: ViewModelStoreOwner): ValueStore =
    when (owner) {
        is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
        else -> ValueStore.Empty
    }
