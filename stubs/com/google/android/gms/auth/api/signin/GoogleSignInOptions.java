// Stand-in for Play services' GoogleSignInOptions: options parsed from their stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    public static GoogleSignInOptions O(String json) throws JSONException {
        new JSONObject(json);
        return new GoogleSignInOptions();
    }
}
