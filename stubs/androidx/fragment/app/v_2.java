// Stand-in for the obfuscated v_2: the error for an unsuccessful HTTP response.
package androidx.fragment.app;

import app.http.RouteResponse;

public class v_2 extends RuntimeException {
    public v_2(RouteResponse response) {
        super("HTTP request failed");
    }
}
