/*
 * Undoes two layers of XOR and then Base64. The input is XORed with the UTF-8 bytes of the primary
 * key, then with those of the secondary key, and the result is Base64-decoded. A null from either
 * pass, or any thrown Exception or Error, yields null.
 */
package com.welberix.funnystickers.archive;

public class Crypto {
	public static String primaryKey = null;
	public static String secondaryKey = null;
	public static String primaryIv = null;
	public static String secondaryIv = null;
	
	public Crypto() {
	}
	
	/**
	 * Reads the static keys at call time, so setting them takes effect on the next call.
	 */
	public static byte[] decrypt(byte[] bytes) {
		return decryptWithKeys(bytes, primaryKey, secondaryKey);
	}
	
	public static byte[] decryptWithKeys(
		byte[] bytes, String primaryKey, String secondaryKey
	) {
		byte[] result = null;
		try {
			byte[] primaryKeyBytes = FileUtils.getUtf8Bytes(primaryKey);
			byte[] firstPass = FileUtils.xorBytes(bytes, primaryKeyBytes);
			if (firstPass == null) {
				return null;
			}
			byte[] secondaryKeyBytes = FileUtils.getUtf8Bytes(secondaryKey);
			byte[] secondPass = FileUtils.xorBytes(firstPass, secondaryKeyBytes);
			if (secondPass == null) {
				return null;
			}
			result = FileUtils.decodeBase64(secondPass);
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
