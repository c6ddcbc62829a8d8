// Stand-in for com.evtafen.library.security.NativeEncrypt, whose native library is absent; its public key is the content of stubs/keys/mitu_rsa_public.b64.
package com.evtafen.library.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class NativeEncrypt {
	/** X.509 public key, base64: stubs/keys/mitu_rsa_public.b64; the backend stand-in holds the private half. */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFbrhROAkvssc+FysIxmwhUkONtDJ2zwJaIJBgj7UQLW/jXdsaRiCdw0HV8k/P27h+JAqBRvdlnqnRpJv6KKmV/7MVHBhHQBUG6ywsirDnnbUGtTvtj/VEME+BYPvoin/D+ps8emg7hijqkx3pe76NhKpw/oevKw9lW+HUCfZI0QIDAQAB";
	private static final String SECRET = "mitu-stand-in-secret";

	public String getPublicKey() {
		return PUBLIC_KEY;
	}

	/** Hex SHA-1 of a fixed stand-in secret followed by the timestamp. */
	public String getEncryptToken(String timestamp) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest((SECRET + timestamp).getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
