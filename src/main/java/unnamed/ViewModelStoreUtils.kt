package unnamed

import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.R

/**
 * Sets the view tree `ViewModelStoreOwner` of this `View`.
 */
fun View.setViewModelStore(viewModelStoreOwner: ViewModelStoreOwner?) {
    // Passing null stores null under the tag, which clears any owner set before.
    setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner)
}
