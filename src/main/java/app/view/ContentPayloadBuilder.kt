package app.view

import android.net.Uri
import android.os.Bundle

interface ContentPayloadBuilder {
    fun setLinkUri(uri: Uri)

    fun setFlags(i: Int)

    fun setExtras(bundle: Bundle)

    fun build(): ContentPayload
}
