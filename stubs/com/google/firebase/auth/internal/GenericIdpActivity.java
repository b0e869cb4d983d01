// Stand-in for Firebase Auth's GenericIdpActivity: the activity that opens an IDP sign-in link.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class GenericIdpActivity extends Activity {
}
