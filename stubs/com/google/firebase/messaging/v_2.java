// Stand-in for the obfuscated RSA crypter v_2: one key pair per process, encrypt cipher b, decrypt b().
package com.google.firebase.messaging;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class v_2 {
    private static KeyPair keys;
    public Cipher b;
    public PublicKey d;

    public void j() throws GeneralSecurityException {
        synchronized (v_2.class) {
            if (keys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            }
        }
        d = keys.getPublic();
    }

    public byte[] b(byte[] data) throws GeneralSecurityException {
        j();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return cipher.doFinal(data);
    }
}
