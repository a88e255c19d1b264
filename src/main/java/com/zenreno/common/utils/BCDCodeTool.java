/*
 * Decodes packed BCD bytes into a string of digits.
 */
package com.zenreno.common.utils;

/**
 * BCD码工具：每字节两位号码，高半字节在前，0xF为填充
 */
public class BCDCodeTool {

	public static String bcd2str(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			for (int digit : new int[]{(b & 0xF0) >>> 4, b & 0x0F}) {
				// For the bytes 0x12, 0x3F, 0x45 the result is "123": the first 0xF nibble ends
				// decoding and the bytes after it are ignored.
				if (digit == 0xF) {
					return sb.toString();
				}
				sb.append(Character.forDigit(digit, 16));
			}
		}
		return sb.toString();
	}
}
