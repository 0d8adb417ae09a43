/*
 * Turns text into AES/CBC ciphertext and back again, with a fresh Cipher built for every call.
 * encrypt returns raw bytes, and bytesToHex turns them into the lower-case hex string that decrypt
 * parses.
 */
package com.weldadex.KHET;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES in CBC mode with the game's own key and IV; the text is padded with spaces to the block, hex on the wire. */
public class EncyptDecrypt {

	private static final String KEY = "khet2weldadexkey";
	private static final String IV = "weldadexkhet2vec";

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
		return cipher;
	}

	public byte[] encrypt(String text) throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		// NoPadding only accepts whole 16-byte blocks, so the length is rounded up. For example,
		// 20 bytes give (20+15)/16*16 = 32, and bytes 20 to 31 become spaces.
		byte[] padded = Arrays.copyOf(bytes, (bytes.length + 15) / 16 * 16);
		Arrays.fill(padded, bytes.length, padded.length, (byte) ' ');
		return cipher(Cipher.ENCRYPT_MODE).doFinal(padded);
	}

	public byte[] decrypt(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		// The result still ends with the space padding, and data whose length is not a multiple of
		// 16 makes doFinal throw.
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
