// Stand-in for Play services' GoogleSignInOptions: options parsed from their stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    private final JSONObject json;

    private GoogleSignInOptions(JSONObject json) {
        this.json = json;
    }

    public static GoogleSignInOptions O(String json) throws JSONException {
        return new GoogleSignInOptions(new JSONObject(json));
    }
}
