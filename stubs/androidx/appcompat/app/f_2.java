// Stand-in for androidx.appcompat's obfuscated f_2: a photo-capture handler, named as a type only.
package androidx.appcompat.app;

public class f_2 {
}
