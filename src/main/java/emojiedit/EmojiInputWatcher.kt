/*
 * A text watcher that takes an edit text, keeps nothing from it and does nothing before, during or
 * after any text change.
 */
package emojiedit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class EmojiInputWatcher(editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
