package content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoAccess {
    fun getContentInfo(): ContentInfo
    fun getClip2(): ClipData
    fun getSource2(): Int
    fun getFlags2(): Int
}
