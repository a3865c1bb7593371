/*
 * Pairs an encrypt and a decrypt step, each taking a whole byte array and returning one.
 */
package com.selnenia.adsdk.utils.cipher;

public interface ByteCipher {

	byte[] encrypt(byte[] content);

	byte[] decrypt(byte[] content);

}
