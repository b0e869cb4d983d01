package app.fido

import android.app.PendingIntent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.fido.zzq
import com.google.android.gms.tasks.TaskCompletionSource

// The FIDO2 service's answer to a register request: the intent that starts the registration.
class RegisterCallback(private val completion: TaskCompletionSource<Any?>) : zzq() {
    override fun zzb(status: Status, intent: PendingIntent?) {
        if (status.isSuccess) completion.setResult(intent) else completion.setException(ApiException(status))
    }
}
