// Stand-in for Play services' FIDO client zzp (shadows the served one): bound to an in-process FIDO2 service that answers a register request with the intent that starts it.
package com.google.android.gms.internal.fido;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;

/**
 * Answers FIDO2 register calls from an in-process binder instead of Google Play services, replying
 * through the callback with a PendingIntent that holds the serialized options.
 */
public class zzp {
    private static int requests;
    private final Binder service;

    public zzp(Context context) {
        service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
                data.enforceInterface("com.google.android.gms.fido.fido2.internal.regular.IFido2AppService");
                zzr callback = (zzr) data.readStrongBinder().queryLocalInterface("com.google.android.gms.fido.fido2.internal.regular.IFido2AppCallbacks");
                PublicKeyCredentialCreationOptions options = data.readTypedObject(PublicKeyCredentialCreationOptions.CREATOR);
                Intent intent = new Intent().putExtra("options", options.serializeToBytes());
                callback.zzb(Status.RESULT_SUCCESS, PendingIntent.getActivity(context, requests++, intent, PendingIntent.FLAG_IMMUTABLE));
                return true;
            }
        };
    }

    public zzs getService() {
        return new zzs(service);
    }
}
