/*
 * Holds a SharedPreferences file opened in private mode, together with three AES ciphers keyed by
 * the SHA-256 hash of a password. The constructor creates the ciphers, then initCiphers builds the
 * IV and the key and initialises the CBC encrypt, CBC decrypt and ECB encrypt ciphers in turn. Any
 * security or encoding failure during construction is rethrown as SecurePreferencesException.
 */
package com.solvelix.wordstacks;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class SecurePreferences {
	/**
	 * This Exceptions wraps all the exception that can be thrown by
	 * the SecurePreferences class to simplify error handling.
	 */
	public static class SecurePreferencesException extends RuntimeException {
		public SecurePreferencesException(Throwable e) {
			super(e);
		}
	}

	private final SharedPreferences preferences;

	/**
	 * The CBC pair shares one key and one IV, so decryptCipher reverses what encryptCipher
	 * produces.
	 */
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;
	/**
	 * ECB mode takes no IV, so under one key the same input always gives the same output.
	 */
	private final Cipher ecbCipher;
	private final boolean encryptKeys;
	
	/**
	 * Creates a new instance of SecurePreferences.
	 * @param context		The Android context for shared preferences lookup
	 * @param fileName		The file name of the file used for persisting the settings
	 * @param password		The password used for encryption
	 */
	public SecurePreferences(Context context, String fileName, String password, boolean encryptKeys) throws SecurePreferencesException {
		try {
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The ciphers must exist before this call, because createIv reads encryptCipher's
			// block size.
			initCiphers(password);
			preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			this.encryptKeys = encryptKeys;
		} catch (GeneralSecurityException e) {
			throw new SecurePreferencesException(e);
		} catch (UnsupportedEncodingException e) {
			throw new SecurePreferencesException(e);
		}
	}
	
	
	
	protected void initCiphers(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
		IvParameterSpec ivParams = createIv();
		SecretKeySpec key = deriveKey(password);
		
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
		decryptCipher.init(Cipher.DECRYPT_MODE, key, ivParams);
		ecbCipher.init(Cipher.ENCRYPT_MODE, key);
	}
	
	protected IvParameterSpec createIv() {
		// AES has a 16-byte block, so the IV is the first 16 bytes of the string below, encoded
		// with the platform default charset.
		final byte[] iv = new byte[encryptCipher.getBlockSize()];
		byte[] basis = "fldsjfodasjifudslfjdsaofshaufihadsf".getBytes();
		System.arraycopy(basis, 0, iv, 0, encryptCipher.getBlockSize());
		return new IvParameterSpec(iv);
	}
	
	protected SecretKeySpec deriveKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] key = hashSha256(password);
		// The SHA-256 digest is 32 bytes long, which gives a 256-bit AES key.
		return new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
	}
	
	protected byte[] hashSha256(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.reset();
		// UTF-8 fixes the encoding, so a given password always yields the same key; a null
		// password throws NullPointerException here, which the constructor does not wrap.
		return md.digest(password.getBytes("UTF-8"));
	}
}
