package com.welberix.funnystickers.archive;

public class Crypto {
	public static String primaryKey = null;
	public static String secondaryKey = null;
	public static String primaryIv = null;
	public static String secondaryIv = null;
	
	public Crypto() {
	}
	
	/**
	 * Decrypts with the static primaryKey and secondaryKey.
	 */
	public static byte[] decrypt(byte[] bytes) {
		return decryptWithKeys(bytes, primaryKey, secondaryKey);
	}
	
	/**
	 * Applies two XOR passes, with the UTF-8 bytes of each key, then Base64-decodes the result.
	 * Returns null if either XOR step yields null or anything throws.
	 */
	public static byte[] decryptWithKeys(
		byte[] bytes, String primaryKey, String secondaryKey
	) {
		byte[] result = null;
		try {
			byte[] x1k = FileUtils.getUtf8Bytes(primaryKey);
			byte[] r1k = FileUtils.xorBytes(bytes, x1k);
			if (r1k == null) {
				return null;
			}
			byte[] x2k = FileUtils.getUtf8Bytes(secondaryKey);
			byte[] r2k = FileUtils.xorBytes(r1k, x2k);
			if (r2k == null) {
				return null;
			}
			result = FileUtils.decodeBase64(r2k);
		} catch (Exception exc) {
			result = null;
		} catch (Error err) {
			result = null;
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "";
	}
}
