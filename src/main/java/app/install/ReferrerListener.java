package app.install;

import com.android.installreferrer.api.InstallReferrerClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

// Listener of the referrer client: on the given setup response, keeps the referrer and releases the waiter.
public final class ReferrerListener implements InvocationHandler {
    private final int ok;

    public ReferrerListener(int ok) {
        this.ok = ok;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onInstallReferrerSetupFinished") && (Integer) args[0] == ok) {
            try {
                InstallReferrerClient client = (InstallReferrerClient) ReferrerState.client;
                ReferrerState.referrer = client.getInstallReferrer().getInstallReferrer();
                client.endConnection();
            } catch (Exception e) {
                if (Utils.debug) Utils.log("getInstallReferrer failed: " + e);
            }
            ReferrerState.latch.countDown();
        }
        return null;
    }
}
