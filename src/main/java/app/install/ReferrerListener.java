/*
 * Serves as a dynamic proxy for the referrer client's state listener, so every listener method
 * call arrives at invoke.
 */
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
        // Only a setup-finished call with the expected response code acts; any other call,
        // disconnection included, returns null and leaves the latch waiting.
        if (method.getName().equals("onInstallReferrerSetupFinished") && (Integer) args[0] == ok) {
            InstallReferrerClient client = (InstallReferrerClient) ReferrerState.client;
            try {
                ReferrerState.referrer = client.getInstallReferrer().getInstallReferrer();
            } catch (Exception e) {
                // A failed read still ends the connection and releases the latch, leaving referrer
                // as it was.
                if (Utils.debug) Utils.log("getInstallReferrer failed: " + e);
            }
            client.endConnection();
            ReferrerState.latch.countDown();
        }
        return null;
    }
}
