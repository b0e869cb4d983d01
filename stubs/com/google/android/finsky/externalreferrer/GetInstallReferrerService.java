// Stand-in for the Play Store's install referrer service: answers the referrer client's binder call.
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GetInstallReferrerService extends Service {
    public static String referrer = "utm_source=google-play&utm_medium=organic";

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        };
    }
}
