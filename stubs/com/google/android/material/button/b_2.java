// Stand-in for Material's obfuscated b_2: a marker interface.
package com.google.android.material.button;

public interface b_2 {
}
