/*
 * Parses fixed 240-byte binary call records into Bill objects, read either from a file or from a
 * string that carries the raw bytes as ISO-8859-1 characters. Both readers cut the input into
 * 240-byte slices and pass each one to parseBillFromBytes. That method reads fields at fixed
 * offsets, splits packed bytes into bit fields and turns number fields into strings with
 * BCDCodeTool; a record that throws while parsing is dropped. Multi-byte integers are
 * little-endian, and a separate helper splits a Date into six numeric parts.
 */
package com.zenreno.common.utils;

import com.zenreno.entity.Bill;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 话单解析工具，每条话单记录固定240字节
 *
 * 二进制内容以字符串传入时用ISO-8859-1转码
 */
public class BillTool {
	private static final Logger log = LoggerFactory.getLogger(BillTool.class);

	// 默认值常量
	public static final byte DEFAULT_VALUE_0 = 0;
	public static final byte DEFAULT_VALUE_1 = 1;
	public static final byte DEFAULT_VALUE_2 = 2;
	public static final byte DEFAULT_VALUE_11 = 11;
	public static final int BASE_YEAR = 2000;
	public static final byte DEFAULT_VALUE_0XFF = (byte) 0xff;
	public static final byte DEFAULT_VALUE_0XF = 0xf;
	public static final byte DEFAULT_VALUE_0X00 = 0x00;

	/**
	 * 从字符串读取话单记录（输入源是字符串类型）
	 *
	 * @param content 话单文件内容
	 * @return 话单记录列表
	 */
	public static List<Bill> readBillFromString(String content) {
		List<Bill> bills = new ArrayList<>();

		// Null or empty input returns an empty list rather than null, so callers can iterate
		// without a check.
		if (content == null || content.isEmpty()) {
			log.error("话单内容为空");
			return bills;
		}

		// 确保以ISO-8859-1编码解析
		byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);

		// 每个话单记录固定长度为240字节
		int recordLength = 240;
		
		// 检查内容长度是否合理
		if (bytes.length % recordLength != 0) {
			// This only warns and parsing goes on; the loop bound below silently skips the
			// remainder.
			log.warn("话单内容长度不是{}的整数倍: {}", recordLength, bytes.length);
		}
		
		// The bound i + 240 <= length stops before a partial tail: with 500 bytes, records start
		// at 0 and 240, and the last 20 bytes are ignored.
		for (int i = 0; i + recordLength <= bytes.length; i += recordLength) {
			byte[] recordBytes = new byte[recordLength];
			System.arraycopy(bytes, i, recordBytes, 0, recordLength);
			
			Bill bill = parseBillFromBytes(recordBytes);
			// A null means the slice failed to parse; it is skipped, so the list can be shorter
			// than the number of slices.
			if (bill != null) {
				bills.add(bill);
			}
		}
		
		log.info("从字符串内容中解析出{}条话单记录", bills.size());
		return bills;
	}

	/**
	 * 从文件读取话单记录
	 * @param filePath 话单文件路径
	 * @return 话单记录列表
	 */
	public static List<Bill> readBillFromFile(String filePath) {
		List<Bill> bills = new ArrayList<>();
		
		File file = new File(filePath);
		// A missing file gives an empty list and a log entry, not an exception.
		if (!file.exists()) {
			log.error("话单文件不存在: {}", filePath);
			return bills;
		}
		
		try (FileInputStream fis = new FileInputStream(file)) {
			byte[] buffer = new byte[240]; // 每个话单记录固定长度为240字节
			// The one buffer is reused for every record, which works because parseBillFromBytes
			// copies each value out into the Bill. The loop ends at the first read that does not
			// return exactly 240 bytes, which covers end of file (-1) and a trailing partial
			// record.
			while (fis.read(buffer) == 240) {
				Bill bill = parseBillFromBytes(buffer);
				if (bill != null) {
					bills.add(bill);
				}
			}
		} catch (IOException e) {
			// Records parsed before the error are still returned.
			log.error("读取话单文件失败", e);
		}
		
		return bills;
	}

	/**
	 * 从字节数组解析话单记录
	 * @param bytes 字节数组
	 * @return 话单对象
	 */
	private static Bill parseBillFromBytes(byte[] bytes) {
		if (bytes == null || bytes.length != 240) {
			return null;
		}
		
		try {
			Bill bill = new Bill();
			
			// 序号 - 第1-4字节 4字节
			bill.setSerialNumber(byteArrayToInt(bytes, 0));
			
			// 异常记录标志 - 第5字节 1字节
			// 0: 正常记录
			// 1: 异常记录
			byte exceptionFlagByte = bytes[4];
			// Byte 5 packs two fields: the top bit is the exception flag and the low seven bits
			// are the bill type. For example, 0x93 gives flag 1 and type 0x13 (19). Masking before
			// the shift keeps sign extension of the byte from leaking into the result.
			bill.setExceptionFlag((byte) ((exceptionFlagByte & 0x80) >>> 7));
			bill.setBillType((byte) (exceptionFlagByte & 0x7F));
			
			// 校验和 第6-9字节 4字节
			bill.setChecksum(byteArrayToInt(bytes, 5));
			
			// 呼叫状态 - 第10字节 1字节
			byte callStatusByte = bytes[9];
			// Each flag is isolated by masking its bit and shifting it down to 0 or 1; the low
			// nibble gives a partial-record value from 0 to 15.
			bill.setTestCallFlag((byte) ((callStatusByte & 0x80) >>> 7));
			bill.setFreeOfChargeFlag((byte) ((callStatusByte & 0x40) >>> 6));
			bill.setClockIndication((byte) ((callStatusByte & 0x20) >>> 5));
			bill.setValidityFlag((byte) ((callStatusByte & 0x10) >>> 4));
			bill.setPartialRecordIndication((byte) (callStatusByte & 0x0F));
			
			// 计费辅助信息 - 第11字节 1字节
			byte auxiliaryInfoByte = bytes[10];
			bill.setPayer((byte) ((auxiliaryInfoByte & 0xF0) >>> 4));
			bill.setPadding1((byte) ((auxiliaryInfoByte & 0x08) >>> 3));
			bill.setCreditCardIndication((byte) ((auxiliaryInfoByte & 0x04) >>> 2));
			bill.setCentralizedCharge((byte) ((auxiliaryInfoByte & 0x02) >>> 1));
			bill.setChargeComplaint((byte) (auxiliaryInfoByte & 0x01));
			
			// 呼叫应答年月日时分秒[6] 第12-17字节
			bill.setAnswerYear(bytes[11]);
			bill.setAnswerMonth(bytes[12]);
			bill.setAnswerDay(bytes[13]);
			bill.setAnswerHour(bytes[14]);
			bill.setAnswerMinute(bytes[15]);
			bill.setAnswerSecond(bytes[16]);
			
			// 呼叫释放年月日时分秒[6] 第18-23字节
			bill.setReleaseYear(bytes[17]);
			bill.setReleaseMonth(bytes[18]);
			bill.setReleaseDay(bytes[19]);
			bill.setReleaseHour(bytes[20]);
			bill.setReleaseMinute(bytes[21]);
			bill.setReleaseSecond(bytes[22]);
			
			// 通话时间 - 第24-27字节
			bill.setDuration(byteArrayToInt(bytes, 23));

			// 主叫号码组织 1字节
			bill.setCallerNumberingNetwork(bytes[27]);
			// 主叫号码属性 1字节
			bill.setCallerAddressAttribute(bytes[28]);
			// 主叫号码 17字节
			byte[] callerNumberBytes = new byte[17];
			System.arraycopy(bytes, 29, callerNumberBytes, 0, 17);
			bill.setCallerNumber(BCDCodeTool.bcd2str(callerNumberBytes));
			
			// 被叫号码组织 1字节
			bill.setCalleeNumberingNetwork(bytes[46]);
			// 被叫号码属性 1字节
			bill.setCalleeAddressAttribute(bytes[47]);
			// 被叫号码 17字节
			byte[] calleeNumberBytes = new byte[17];
			System.arraycopy(bytes, 48, calleeNumberBytes, 0, 17);
			bill.setCalleeNumber(BCDCodeTool.bcd2str(calleeNumberBytes));
			
			// 入中继电路群特征码 2字节
			if (bytes[77] != (byte) 0xff || bytes[78] != (byte) 0xff) {
				byte[] tmp = new byte[2];
				System.arraycopy(bytes, 77, tmp, 0, 2);
				bill.setIncomingTrunkNumber((int) byteToChar(tmp));
			}
			
			// 出中继电路群特征码 2字节
			if (bytes[83] != (byte) 0xff || bytes[84] != (byte) 0xff) {
				byte[] tmp = new byte[2];
				System.arraycopy(bytes, 83, tmp, 0, 2);
				bill.setOutgoingTrunkNumber((int) byteToChar(tmp));
			}

			// 被叫用户接入协议类型及主叫用户接入协议类型 1字节
			byte callerCalleeAccessProtocolByte = bytes[89];
			bill.setCalleeAccessProtocol((byte) ((callerCalleeAccessProtocolByte & 0xF0) >>> 4));
			bill.setCallerAccessProtocol((byte) (callerCalleeAccessProtocolByte & 0x0F));
			
			// 被叫用户接入信号方式及主叫用户接入信号方式 1字节
			byte callerCalleeAccessSignalingByte = bytes[90];
			bill.setCalleeAccessSignaling((byte) ((callerCalleeAccessSignalingByte & 0xF0) >>> 4));
			bill.setCallerAccessSignaling((byte) (callerCalleeAccessSignalingByte & 0x0F));
			
			// 主叫用户类别 1字节
			bill.setCallerType(bytes[95]);
			
			// 呼叫特征及呼叫类型 1字节
			byte callFeatureCallTypeByte = bytes[96];
			bill.setCallAttribute((byte) ((callFeatureCallTypeByte & 0xF0) >>> 4));
			bill.setCallType((byte) (callFeatureCallTypeByte & 0x0F));
			
			// 呼叫释放原因值 1字节
			bill.setReleaseCauseValue(bytes[97]);
			// 释放方向_填充2 1字节
			byte releasePartyPadding2Byte = bytes[98];
			bill.setReleaseParty((byte) ((releasePartyPadding2Byte & 0xF0) >>> 4));
			// Byte 99 is split three ways: release party in the high nibble, rounding mode in bits
			// 3–2 (0–3), and padding in bits 1–0.
			bill.setRoundingMode((byte) ((releasePartyPadding2Byte & 0x0C) >>> 2));
			bill.setPadding2((byte) (releasePartyPadding2Byte & 0x03));
			
			// 原始被叫号码 17字节
			byte[] originalCalledNumberBytes = new byte[17];
			System.arraycopy(bytes, 172, originalCalledNumberBytes, 0, 17);
			bill.setOriginalCalledNumber(BCDCodeTool.bcd2str(originalCalledNumberBytes));
			
			return bill;
			
		} catch (Exception e) {
			// Only the message is logged; returning null makes both readers skip this record.
			log.error("解析话单数据失败: {}", e.getMessage());
			return null;
		}
	}

	/**
	 * 将字节数组转换为Integer（小端序）
	 * @param b 字节数组
	 * @param offset 偏移量
	 * @return Integer值
	 */
	private static int byteArrayToInt(byte[] b, int offset) {
		// Builds an int little-endian, with b[offset] as the lowest byte; offset+3 must be inside
		// the array. Masking with 0xFF stops sign extension, so 01 02 00 00 gives 0x0201 = 513. FF
		// FF FF FF gives -1 because the result is a signed int.
		return (b[offset + 3] & 0xFF) << 24
				| (b[offset + 2] & 0xFF) << 16
				| (b[offset + 1] & 0xFF) << 8
				| b[offset] & 0xFF;
	}

	/**
	 * 将日期拆分为年、月、日、时、分、秒
	 *
	 * @param date 日期，为null时返回全0
	 * @return int数组，包含年、月、日、时、分、秒
	 */
	public static int[] formatDateTimeInfo(Date date) {
		// 初始化默认值数组
		int[] dateInfo = { 0, 0, 0, 0, 0, 0 };
		if (date == null) {
			return dateInfo;
		}
		// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
		// formats in the JVM default time zone, and the text is then split back into numbers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sdate = sdf.format(date);
		
		// 分割日期和时间
			String[] dateTime = sdate.split(" ");
			String[] date1 = dateTime[0].split("-");
			dateInfo[0] = Integer.parseInt(date1[0]); // 年
			dateInfo[1] = Integer.parseInt(date1[1]); // 月
			dateInfo[2] = Integer.parseInt(date1[2]); // 日
			String[] time = dateTime[1].split(":");
			// parseInt drops leading zeros, so a time of 09:05:07 gives 9, 5 and 7.
			dateInfo[3] = Integer.parseInt(time[0]); // 时
			dateInfo[4] = Integer.parseInt(time[1]); // 分
			dateInfo[5] = Integer.parseInt(time[2]); // 秒
		
		return dateInfo;
	}

	// 两字节小端序转为char
	public static char byteToChar(byte[] b) {
		// b[1] is the high byte and b[0] the low byte; char is unsigned, so the result is 0–65535
		// and never negative when widened to int.
		return (char) (((b[1] & 0xFF) << 8) | (b[0] & 0xFF));
	}
}
