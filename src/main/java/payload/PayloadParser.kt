package payload

import android.util.Base64
import androidx.appcompat.app.s0_2

// Splits "base64(ciphertext);base64(iv);base64(tag)" into s0_2(b = ciphertext, c = iv, d = tag).
object PayloadParser {
    fun parse(text: String): s0_2 {
        val parts = text.split(';').map { Base64.decode(it, Base64.NO_WRAP) }
        require(parts.size == 3) { "Expected 3 parts, got ${parts.size}" }
        return s0_2(parts[0], parts[1], parts[2], 0)
    }
}
