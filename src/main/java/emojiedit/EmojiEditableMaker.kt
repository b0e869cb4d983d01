package emojiedit

import android.text.Editable

// The editable factory shared by every emoji-enabled EditText.
class EmojiEditableMaker : Editable.Factory() {
    companion object {
        @JvmField
        var instance: EmojiEditableMaker? = null

        @JvmField
        val LOCK = Any()

        @JvmField
        var watcherClass: Class<*>? = null
    }
}
