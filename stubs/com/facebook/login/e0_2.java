// Stand-in for the Facebook login SDK's obfuscated e0_2: something that starts activities for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public interface e0_2 {
    Activity m();

    void startActivityForResult(Intent intent, int requestCode);
}
