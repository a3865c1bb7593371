/*
 * Both interface methods delegate to one private routine that returns a new array of equal length
 * and leaves the input array unchanged.
 */
package com.selnenia.adsdk.utils.cipher;

public class XorCipher implements ByteCipher {

	// Symmetric repeating-key XOR; the same operation encrypts and decrypts.
	private byte[] xor(byte[] content) {
		byte[] buf = new byte[content.length];
		byte[] XOR_KEY = "c2Z2ZWd0ZmVhZ2JlaHJocnZydmdyZWhyaHI=".getBytes();

		for (int i = 0, io = 0; i < content.length; i++) {
			buf[i] = (byte) (content[i] ^ XOR_KEY[io++]);
			// Wrapping the key index lets content longer than the key reuse it from its start.
			if (io >= XOR_KEY.length)
				io = 0;
		}

		return buf;
	}

	@Override
	public byte[] encrypt(byte[] content) {
		return xor(content);
	}

	@Override
	public byte[] decrypt(byte[] content) {
		return xor(content);
	}

}
