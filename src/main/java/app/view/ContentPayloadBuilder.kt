/*
 * Sets link uri, flags and extras, then builds a content payload.
 */
package app.view

import android.net.Uri
import android.os.Bundle

interface ContentPayloadBuilder {
    fun setLinkUri(uri: Uri)

    fun setFlags(flags: Int)

    fun setExtras(bundle: Bundle)

    fun build(): ContentPayload
}
