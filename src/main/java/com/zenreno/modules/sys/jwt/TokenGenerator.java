/*
 * Builds each token from 16 SecureRandom bytes encoded as 32 lowercase hex characters, using one
 * generator shared by all calls.
 */
package com.zenreno.modules.sys.jwt;

import java.security.SecureRandom;

import org.apache.commons.codec.binary.Hex;

/**
 * 生成token
 */
public class TokenGenerator {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 每次生成新的随机token（32位十六进制）
	 */
	public static String generateValue() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return Hex.encodeHexString(bytes);
	}
}
