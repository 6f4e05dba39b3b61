/*
 * Exposes MD5 and SHA-256 digests as lowercase hex strings through two static methods that
 * delegate to one shared Hash instance. Both hash the UTF-8 bytes of the input and return null if
 * the algorithm or encoding is unavailable. The nested Crypt class wraps RSA encryption of a
 * message's default-charset bytes.
 */
package com.norteria.jsdk.Model;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class Cryptography {
	
	private static Crypt crypt = new Crypt();
	private static Hash hash = new Hash();

	private static class Crypt {
        // not implemented, always returns null
        public PublicKey loadPublicKey(final String pemPublicKey) {
        	return null;
        }  
        
        /**
         * Uses the provider's default RSA mode and padding. Any failure with the key or message is
         * printed and yields null instead of an exception.
         */
        public byte[] encrypt(final String message, final PublicKey key) {
        	try {
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.ENCRYPT_MODE, key);  
                return cipher.doFinal(message.getBytes());
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	return null;
        }
        
        public byte[] sign(final String message, final PublicKey key) {
        	return new byte[0];
        }
	}

	private static class Hash {
		private static final char[] hexArray = "0123456789abcdef".toCharArray();
		
		/**
		 * Writes two hex characters per byte, high nibble first. For byte 0xAB, masking gives 171;
		 * 171 >>> 4 = 10 gives 'a' and 171 & 0x0F = 11 gives 'b'. The & 0xFF stops negative bytes
		 * from sign-extending.
		 */
		public static String bytesToHex(byte[] bytes) {
		    char[] hexChars = new char[bytes.length * 2];
		    for ( int j = 0; j < bytes.length; j++ ) {
		        int v = bytes[j] & 0xFF;
		        hexChars[j * 2] = hexArray[v >>> 4];
		        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		    }
		    return new String(hexChars);
		}
		
		public String md5(String value) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(value.getBytes("UTF-8"));
				byte[] bs = md.digest();
				return bytesToHex(bs);
			} catch (NoSuchAlgorithmException ignored) {
				ignored.printStackTrace();
			} catch (UnsupportedEncodingException ignored) {
				ignored.printStackTrace();
			}
			return null;
		}

		public String sha256(final String text) {
        	try {
        		MessageDigest md = MessageDigest.getInstance("SHA-256");
        		md.reset();
        		md.update(text.getBytes("UTF-8"));
        		byte[] bs = md.digest();
        		return bytesToHex(bs);
        	} catch (NoSuchAlgorithmException ignored) {
        		ignored.printStackTrace();
        	} catch (UnsupportedEncodingException ignored) {
        		ignored.printStackTrace();
        	}
        	return null;
        }
	}

	public static String md5(String val) {
		return hash.md5(val);
	}


	public static String sha256(final String text) {
		return hash.sha256(text);
	}

}
