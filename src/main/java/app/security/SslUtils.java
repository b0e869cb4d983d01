/*
 * Static HTTPS helpers: a method that builds an SSLContext from the platform defaults, and a
 * shared hostname verifier that wraps the default one.
 */
package app.security;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class SslUtils {
  public static final DelegatingHostnameVerifier TRUST_ALL_HOSTNAMES;

  public static SSLContext createTrustAllContext() {
    SSLContext sslContext = null;
    try {
      sslContext = SSLContext.getInstance("TLS");
      // No trust managers given: the platform defaults verify the certificate chain.
      sslContext.init(null, null, new SecureRandom());
    } catch (Exception ignored) {
    }
    // Null when TLS is unavailable or init fails, because exceptions are swallowed.
    return sslContext;
  }

  static {
    DelegatingHostnameVerifier hostnameVerifier = new DelegatingHostnameVerifier();
    // The default verifier is captured once here, so later changes to HttpsURLConnection's default
    // are not picked up.
    hostnameVerifier.delegate = HttpsURLConnection.getDefaultHostnameVerifier();
    TRUST_ALL_HOSTNAMES = hostnameVerifier;
  }

}
