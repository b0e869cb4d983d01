// Stand-in for Glide's obfuscated d_2: its static j logs a message
package com.bumptech.glide;

import android.util.Log;

public class d_2 {
    public static void j(String message) {
        Log.d("Glide", message);
    }
}
