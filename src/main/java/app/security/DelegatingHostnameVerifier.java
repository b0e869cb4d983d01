/*
 * Sends each hostname check to the settable delegate and returns its answer; delegate must be set
 * before verify is called.
 */
package app.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
    public HostnameVerifier delegate;

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return this.delegate.verify(hostname, session);
    }
}
