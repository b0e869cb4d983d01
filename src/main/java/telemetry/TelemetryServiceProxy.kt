/*
 * Sends one-way binder calls. zaa starts a Parcel stamped with DESCRIPTOR, the caller writes the
 * arguments, and zad transacts it and recycles it even if transact throws.
 */
package telemetry

import android.os.IBinder
import android.os.Parcel

class TelemetryServiceProxy(private val remote: IBinder) {
    fun zaa(): Parcel = Parcel.obtain().apply { writeInterfaceToken(DESCRIPTOR) }

    fun zad(code: Int, data: Parcel) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }

    companion object {
        const val DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService"
    }
}
