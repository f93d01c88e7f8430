/*
 * Shows a single-field Android input dialog configured by InputDialogInfo and hands the entered
 * text back to the game. On creation it inflates the layout, sets the title, and prepares the
 * field with filters, keyboard type, the done action and the initial text. The cancel button
 * closes the dialog without calling back. Pressing done on the keyboard reads the text, queues the
 * callback on the game's thread and dismisses the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.badlogic.gdx.Gdx
import com.garvirel.influence.databinding.DialogInputBinding

class InputDialog(
    context: Context,
    private val info: InputDialogInfo,
    private val callback: (String) -> Unit,
) : Dialog(context) {

    private lateinit var binding: DialogInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DialogInputBinding.inflate(layoutInflater)
        binding.title.setText(info.title)
        binding.editText.setupInput()
        binding.cancelButton.setOnClickListener { cancel() }
        setContentView(binding.root)
    }

    private fun EditText.setupInput() {
        // The initial text set below also passes through these filters, so a longer initial text
        // is cut to maxLength.
        filters = arrayOf(
            InputFilter.LengthFilter(info.maxLength),
            CharacterFilter(info.charset.charset),
        )

        // Digits-only opens a numeric keyboard with the decimal flag; any other charset opens a
        // text keyboard without suggestions.
        if (info.charset == InputCharset.DIGITS_ONLY) {
            setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        } else {
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        }

        // Returning true consumes the done action, while other actions fall through to default
        // handling.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirm()
                true
            } else {
                false
            }
        }

        requestFocus()
        // The keyboard is requested 50 ms after focus rather than at once.
        postDelayed({
            val imm = this@InputDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, 0)
        }, 50)

        setText(info.initialText)
        // Puts the cursor after the last character, so an initial text of 4 characters leaves it
        // at index 4.
        setSelection(text.length)
    }

    private fun confirm() {
        // The text is read before dismiss, and the posted callback receives this copy.
        val text = binding.editText.text.toString()
        // The callback is posted through Gdx.app.postRunnable instead of being invoked inside
        // the listener.
        Gdx.app.postRunnable { callback(text) }
        dismiss()
    }
}
