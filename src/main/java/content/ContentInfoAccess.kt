/*
 * Read access to a platform ContentInfo and its clip, source and flags.
 */
package content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoAccess {
    fun getContentInfo(): ContentInfo
    fun getClip(): ClipData
    fun getSource(): Int
    fun getFlags(): Int
}
