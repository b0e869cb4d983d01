// Stand-in for Play services' obfuscated j_2: the API exception a task can fail with.
package com.google.android.gms.common.api;

public class j_2 extends Exception {
}
