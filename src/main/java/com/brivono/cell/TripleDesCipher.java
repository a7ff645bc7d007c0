/*
 * Builds a DESede key from the UTF-8 bytes of a string and keeps one cipher set up for encryption
 * and one for decryption. encrypt turns a string's UTF-8 bytes into ciphertext written as
 * lowercase two-digit hex. decrypt parses that hex back into bytes and decodes the plaintext with
 * the charset the caller names.
 */
package com.brivono.cell;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class TripleDesCipher {
	
	private static String ALGORITHM = "DESede";
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;
	
	public TripleDesCipher(String key) {
		try {
			final SecureRandom sr = new SecureRandom();
			// DESedeKeySpec reads the first 24 bytes of the key, so the key string must encode to
			// at least 24 UTF-8 bytes.
			final DESedeKeySpec ks = new DESedeKeySpec(key.getBytes("utf-8"));
			final SecretKeyFactory skf = SecretKeyFactory.getInstance(ALGORITHM);
	
			final SecretKey securekey = skf.generateSecret(ks);
            
			encryptCipher = Cipher.getInstance(ALGORITHM);
			encryptCipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            
			decryptCipher = Cipher.getInstance(ALGORITHM);
			decryptCipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        
		} catch (final Exception e) {
		}
	}
	
	/**
	 * Parses a hex string into bytes; returns null for null, empty, odd-length or malformed input.
	 */
	private static byte[] hexToBytes(final String hex) {
		if (hex != null) {
			final String trimmed = hex.trim();
			final int length = trimmed.length();

			// Each byte needs two digits, so an odd length such as "0a1" is rejected.
			if (length != 0 && length % 2 != 1) {
				int n;
				final byte[] parsed = new byte[length / 2];
				try {
					for (n = 0; n < trimmed.length(); n += 2) {
						// Each pair is read as a hex literal: "ff" becomes 0XFF = 255, and
						// byteValue narrows it to -1. A non-hex pair makes decode throw, and the
						// method returns null.
						parsed[n / 2] = Integer.decode("0X" + trimmed.substring(n, n + 2)).byteValue();
					}
					return parsed;
				} catch (final Exception ignore) {
				}
			}
		}
		return null;
	}
	
	
	public final String encrypt(final String str)
			throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		final byte[] bytes = str.getBytes("utf-8");
		
		final byte[] enc = encryptCipher.doFinal(bytes);
		
		final StringBuffer s = new StringBuffer();
		int value;
		String digits;
		for (int i = 0; i < enc.length; i++) {
			// Masking turns a negative byte into its unsigned value, so -1 becomes 255 and prints
			// as "ff" rather than as a sign-extended int.
			value = enc[i] & 0xFF;
			digits = Integer.toHexString(value);
			// Values below 16 give one digit, so a zero is added to keep every byte at exactly two
			// characters, which hexToBytes needs. For example, 10 gives "0a".
			if (digits.length() == 1) {
				s.append("0" + digits);
			} else {
				s.append(digits);
			}
		}
		return s.toString();
	}
	
	
	public final String decrypt(final String str, final String charset)
			throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		// The input must be the hex form that encrypt produces.
		final byte[] dec = decryptCipher.doFinal(hexToBytes(str));
		return new String(dec, charset);
	}
	
	
}
