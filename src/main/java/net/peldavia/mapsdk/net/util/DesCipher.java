package net.peldavia.mapsdk.net.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the map server's Cmd replies: Base64 text of DES/ECB/PKCS5Padding over UTF-8 JSON.
 */
public final class DesCipher {

    /** The key that the map server encrypts with. */
    public static final String KEY = "hUl4m4pS";

    private DesCipher() {
    }

    public static String decrypt(String text) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
