/*
 * Wraps a content uri, its description and an optional link uri in a platform InputContentInfo
 * made at construction.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class PlatformInputContent(uri: Uri, description: ClipDescription, linkUri: Uri?) {
    val info = InputContentInfo(uri, description, linkUri)
}
