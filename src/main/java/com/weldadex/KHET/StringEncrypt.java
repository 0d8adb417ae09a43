/*
 * Encrypts a string with EncyptDecrypt and returns the result as hex text, or null if encryption
 * throws.
 */
package com.weldadex.KHET;

public class StringEncrypt {

	public StringEncrypt() {

	}

	public StringEncrypt(String string) {
		EncryptString(string);
	}

	public String EncryptString(String string) {
		EncyptDecrypt mcrypt = new EncyptDecrypt();

		String encrypted = null;
		try {
			encrypted = EncyptDecrypt.bytesToHex(mcrypt.encrypt(string));
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		return encrypted;
	}
}
