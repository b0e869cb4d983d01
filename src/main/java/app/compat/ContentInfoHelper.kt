/*
 * Thin calls onto the platform ContentInfo.Builder: newBuilder makes one from a clip and a source,
 * and each setter changes that builder in place, so a caller creates the builder first and then
 * sets link, flags and extras on it.
 */
package app.compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentInfoHelper {
    fun newBuilder(clip: ClipData, source: Int): Any? = ContentInfo.Builder(clip, source)

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri) {
        builder.setLinkUri(uri)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    fun setExtras(builder: ContentInfo.Builder, extras: Bundle) {
        builder.setExtras(extras)
    }
}
