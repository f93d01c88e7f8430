/*
 * Shows a WebViewDialogFragment inside a dialog, adding it once into the layout's
 * web_view_container.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.garvirel.influence.R

/**
 * The page of WebViewDialogFragment in a dialog over the game.
 */
class WebViewDialog : DialogFragment(R.layout.dialog_web_view) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh creation: after a restore the child fragment manager brings the fragment
        // back itself, and adding it again would stack a second page.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.web_view_container, WebViewDialogFragment())
                .commit()
        }
    }
}
