/*
 * Maps one row of the tb_bill table through MyBatis-Plus and holds a fixed-width record made of
 * byte, char, int and String fields, plus a few bookkeeping columns. The long constructor builds a
 * record from two Dates, a duration, number strings and nullable Integer codes. It splits each
 * Date into a year offset and month, day, hour, minute and second bytes through BillTool, derives
 * billType and validityFlag, and puts BillTool defaults in place of null codes. The no-argument
 * constructor and the setters let callers or the mapping layer fill any field directly, with no
 * checks between fields. equals, hashCode and toString walk every instance field in declaration
 * order, so two Bills match only when all stored values match, including id and the audit columns.
 */
package com.zenreno.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.zenreno.common.utils.BillTool;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

@TableName(value = "tb_bill")
public class Bill implements Serializable {

    /**
     * Pins the serialization version so that recompiling does not change it. Whether older
     * serialized Bills still read back then depends only on whether the field changes are
     * compatible.
     */
    private static final long serialVersionUID = 7750205303080429815L;
    /**
     * IdType.AUTO leaves the key to the database's auto-increment column. id is null on a newly
     * built Bill and is filled from the generated key after insert. That also changes the equals
     * and hashCode results for the same instance.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Copied unchanged from the constructor's first argument. Nothing here checks it for
     * uniqueness or sign.
     */
    private int serialNumber;

    /**
     * Set to 0 by the long constructor. The no-argument constructor also leaves it at 0, because
     * that is the Java default for a byte.
     */
    private byte exceptionFlag;
    /**
     * Holds 1 when the constructor receives an answer date and 2 when that date is null.
     * setBillType can store any other byte.
     */
    private byte billType;

    /**
     * Stored as given. The constructor does not compute it or check it against the other fields,
     * and later changes to those fields leave it untouched.
     */
    private int checksum;

    /**
     * Zeroed by the long constructor, like every flag byte from here through chargeComplaint. None
     * of these flags is a constructor argument.
     */
    private byte testCallFlag;

    private byte freeOfChargeFlag;
    private byte clockIndication;
    /**
     * Derived only at construction: 1 when duration is above zero, otherwise 0. setDuration does
     * not recompute it, so the two can disagree if only one of them is changed.
     */
    private byte validityFlag;

    private byte partialRecordIndication;

    private byte payer;

    private byte padding1;

    private byte creditCardIndication;
    private byte centralizedCharge;
    private byte chargeComplaint;

    /**
     * A signed byte holds -128 to 127. An offset above 127 wraps negative through the
     * constructor's cast; for example, an offset of 130 is stored as -126.
     */
    private byte answerYear;

    /**
     * Month through second take positions 1 to 5 of BillTool.formatDateTimeInfo's array, narrowed
     * to a byte. Calendar and clock components fit in a byte, so these casts do not wrap.
     */
    private byte answerMonth;
    private byte answerDay;
    private byte answerHour;
    private byte answerMinute;
    private byte answerSecond;
    /**
     * The release fields use the same layout and year rule as the answer fields. They are filled
     * from the second Date given to the constructor.
     */
    private byte releaseYear;
    private byte releaseMonth;
    private byte releaseDay;
    private byte releaseHour;
    private byte releaseMinute;
    private byte releaseSecond;

    /**
     * Kept as given. Its sign alone decides validityFlag at construction, so a duration of 0 or
     * below yields validityFlag 0.
     */
    private int duration;

    /**
     * Set to 0 by the long constructor, as are the caller and callee address-attribute bytes.
     */
    private byte callerNumberingNetwork;

    private byte callerAddressAttribute;

    /**
     * May be null. The constructor passes it through without trimming or length checks, and equals
     * and hashCode treat null as its own value.
     */
    private String callerNumber;

    private byte calleeNumberingNetwork;

    private byte calleeAddressAttribute;

    private String calleeNumber;

    /**
     * A char is unsigned 16-bit, so it holds 0 to 65535. The long constructor never sets this
     * field, so it keeps the char value 0 until a setter or the mapper fills it.
     */
    private char centrexGroupNumber;

    /**
     * Neither short-number string is set by the long constructor, so both stay null until set.
     */
    private String callerCentrexShortNumber;

    private String calleeCentrexShortNumber;

    /**
     * Boxed, unlike the circuit numbers, so a null from the constructor stays null in the record
     * instead of becoming 0.
     */
    private Integer incomingTrunkNumber;
    /**
     * A primitive int that the long constructor never assigns, so it reads 0 on a constructed
     * Bill. The outgoing circuit number behaves the same way.
     */
    private int incomingCircuitNumber;

    private Integer outgoingTrunkNumber;

    private int outgoingCircuitNumber;

    /**
     * Each of these four bytes takes the argument's value when one is given and
     * BillTool.DEFAULT_VALUE_0XF when the argument is null.
     */
    private byte calleeAccessProtocol;
    private byte callerAccessProtocol;
    private byte calleeAccessSignaling;
    private byte callerAccessSignaling;

    /**
     * Pinned column name; the default mapping of callerMGId would give caller_m_g_id.
     */
    @TableField(value = "caller_mg_id")
    private char callerMGId;

    /**
     * Pinned for the same reason as callerMGId. Both MG ids are chars that the long constructor
     * leaves at 0.
     */
    @TableField(value = "callee_mg_id")
    private char calleeMGId;

    /**
     * Set to 0 by the long constructor. Only a setter or the mapper gives it another value.
     */
    private byte callerType;

    /**
     * Falls back to BillTool.DEFAULT_VALUE_11 when the constructor receives null.
     */
    private byte callAttribute;

    /**
     * Falls back to a literal 0, not a BillTool constant, when the constructor receives null.
     */
    private byte callType;

    /**
     * Set to 0 by the long constructor. No argument feeds it.
     */
    private byte releaseCauseValue;

    /**
     * Falls back to BillTool.DEFAULT_VALUE_2 when the constructor receives null.
     */
    private byte releaseParty;

    /**
     * Set to 0 by the long constructor, as is padding2 below.
     */
    private byte roundingMode;

    private byte padding2;
    /**
     * The long constructor sets both connected-number attribute bytes to
     * BillTool.DEFAULT_VALUE_0XFF, while connectedNumber itself stays null.
     */
    private byte connectedNumberingNetwork;
    private byte connectedAddressAttribute;
    private String connectedNumber;
    /**
     * The long constructor zeroes the charged-party bytes and leaves chargedPartyNumber null.
     */
    private byte chargedPartyNumberingNetwork;
    private byte chargedNumberAddressAttribute;
    private String chargedPartyNumber;

    /**
     * Pinned column. Under the camel-case-to-underscore rule, the leading run of capitals would
     * otherwise be split letter by letter.
     */
    @TableField(value = "tdm_port_bearer_capability")
    private byte TDMPortBearerCapability;
    /**
     * Set to 0 by the long constructor. Nothing here derives it from other fields.
     */
    private byte remainder;
    /**
     * Fixed column name. The default rule would not turn the field's own underscore and capitals
     * into this name.
     */
    @TableField(value = "tdm_terminal_service_type")
    private byte TDM_terminalServiceType;

    /**
     * Pinned column. The long constructor sets none of the RTP addresses or local-node addresses,
     * so they stay null.
     */
    @TableField(value = "caller_rtp_ip_address")
    private String callerRTPIPAddress;

    /**
     * A char holds the full unsigned 16-bit range of 0 to 65535, so a port number fits with no
     * sign issues. Callers must cast an int port to char when setting it.
     */
    @TableField(value = "caller_rtp_port_number")
    private char callerRTPPortNumber;

    @TableField(value = "callee_rtp_ip_address")
    private String calleeRTPIPAddress;

    @TableField(value = "callee_rtp_port_number")
    private char calleeRTPPortNumber;

    /**
     * The packaging-duration and bandwidth limits are unsigned 16-bit chars that the long
     * constructor leaves at 0.
     */
    private char minimumValueOfAllowedPackagingDuration;
    private char maximumValueOfAllowedPackagingDuration;
    private char minimumBandwidth;
    private char maximumBandwidth;

    /**
     * Set to 0 by the long constructor.
     */
    private byte codecAlgorithm;

    /**
     * Pinned so that the capital run IP maps to ip instead of being split into letters. The callee
     * column below is pinned the same way.
     */
    @TableField(value = "local_node_ip_address_of_caller")
    private String localNodeIPAddressOfCaller;

    @TableField(value = "local_node_ip_address_of_callee")
    private String localNodeIPAddressOfCallee;

    /**
     * The long constructor zeroes padding3 and all the indication and user-signaling bytes that
     * follow it.
     */
    private byte padding3;
    private byte muteSuppressionIndication;
    private byte echoCancellationIndication;
    private byte userSignaling1;
    private byte userSignaling2;
    private byte userSignaling3;
    /**
     * The long constructor copies this one number string from its arguments, unlike the fields
     * around it. It may be null.
     */
    private String originalCalledNumber;
    /**
     * A char that the long constructor leaves at 0. callId, the next field, also stays 0.
     */
    private char callRestrictedGroupNumber;
    private int callId;

    /**
     * The long constructor sets this to BillTool.DEFAULT_VALUE_0XFF, while the two real-number
     * strings after it stay null.
     */
    private byte unicallType;
    private String unicallRealCallerNumber;
    private String unicallRealCalleeNumber;

    /**
     * Pinned column name. Set to 0 by the long constructor.
     */
    @TableField(value = "virtual_ip_pbx_id")
    private byte virtualIPPBXID;
    /**
     * Both local-node trunk chars stay 0 after the long constructor.
     */
    private char localNodeTrunkNumberOfCaller;
    private char localNodeTrunkNumberOfCallee;
    /**
     * Unlike the other padding fields, this one is a String, and the long constructor leaves it
     * null rather than zero.
     */
    private String padding4;


    /**
     * Nothing in this class sets createTime or updateTime. They stay null until a setter or the
     * mapping layer fills them.
     */
    private Date createTime;

    private Date updateTime;
    /**
     * Neither constructor touches tenant, processed, error or originFilename, yet equals and
     * hashCode still compare all of them.
     */
    private String tenant;
    /**
     * Boxed, so it has three states: null, true and false. equals treats null and false as
     * different.
     */
    private Boolean processed;
    private String error;
    private String originFilename;

    /**
     * Leaves every field at its Java default: null references, numeric 0 and char 0. billType,
     * validityFlag and the bytes that take BillTool defaults therefore all read 0 here, unlike on
     * a Bill from the long constructor. Mapping layers that create objects by reflection before
     * calling setters typically need a constructor like this.
     */
    public Bill() {
    }

    /**
     * Builds a record from raw call data. Flags without an argument are fixed at 0, billType and
     * validityFlag are derived, each Date becomes six bytes through BillTool.formatDateTimeInfo,
     * and each nullable Integer code becomes a byte or a BillTool default. Fields it never assigns
     * keep Java defaults. Example: a null answerDate with duration 0 gives billType 2 and
     * validityFlag 0.
     */
    public Bill(int serialNumber, int checksum, Date answerDate, Date releaseDate, int duration, String callerNumber, String calleeNumber, Integer incomingTrunkNumber, Integer outgoingTrunkNumber, Integer calleeAccessProtocol, Integer callerAccessProtocol, Integer calleeAccessSignaling, Integer callerAccessSignaling, Integer callAttribute, Integer callType, Integer releaseParty, String originalCalledNumber) {
        this.serialNumber = serialNumber;
        // Starts at 0, and nothing later in the constructor raises it.
        this.exceptionFlag = 0;
        // The value for a record that has an answer date. The check below switches it to 2
        // otherwise.
        this.billType = 1;
        // For a Date, ObjectUtils.isEmpty is true only when it is null, so any non-null
        // answerDate, even the epoch, keeps billType 1.
        if (ObjectUtils.isEmpty(answerDate)) {
            this.billType = 2;
        }
        this.checksum = checksum;
        this.testCallFlag = 0;
        this.freeOfChargeFlag = 0;
        this.clockIndication = 0;
        // Only strictly positive durations count as valid. A duration of 0 or -5 both give 0.
        if (duration > 0) {
            this.validityFlag = 1;
        } else {
            this.validityFlag = 0;
        }
        // The flags from here through chargeComplaint have no constructor argument and are fixed
        // at 0.
        this.partialRecordIndication = 0;
        this.payer = 0;
        this.padding1 = 0;
        this.creditCardIndication = 0;
        this.centralizedCharge = 0;
        this.chargeComplaint = 0;
        // The array is read at positions 0 to 5 as year, month, day, hour, minute and second. If
        // it has fewer than six elements, the reads below throw ArrayIndexOutOfBoundsException.
        int[] answerDateTime = BillTool.formatDateTimeInfo(answerDate);
        // years are stored as an offset from 2000; 0 means no date
        this.answerYear = (byte) (answerDateTime[0]==0?0:(answerDateTime[0] - BillTool.BASE_YEAR));
        // The other components are cast straight to byte with no offset. Only the year gets the
        // zero check and the subtraction.
        this.answerMonth = (byte) (answerDateTime[1]);
        this.answerDay = (byte) (answerDateTime[2]);
        this.answerHour = (byte) (answerDateTime[3]);
        this.answerMinute = (byte) (answerDateTime[4]);
        this.answerSecond = (byte) (answerDateTime[5]);
        // releaseDate goes through the same helper, so a null releaseDate is handled exactly as
        // the helper handles a null answerDate.
        int[] releaseDateTime = BillTool.formatDateTimeInfo(releaseDate);
        // Example: a helper year of BillTool.BASE_YEAR + 23 stores 23. A helper year of 0 stores 0
        // without any subtraction.
        this.releaseYear = (byte) (releaseDateTime[0]==0?0:(releaseDateTime[0] - BillTool.BASE_YEAR));
        this.releaseMonth = (byte) (releaseDateTime[1]);
        this.releaseDay = (byte) (releaseDateTime[2]);
        this.releaseHour = (byte) (releaseDateTime[3]);
        this.releaseMinute = (byte) (releaseDateTime[4]);
        this.releaseSecond = (byte) (releaseDateTime[5]);
        // Stored unchanged. validityFlag has already been derived from it above.
        this.duration = duration;
        this.callerNumberingNetwork = 0;
        this.callerAddressAttribute = 0;
        // Both party numbers are stored by reference as given, null included.
        this.callerNumber = callerNumber;
        this.calleeNumberingNetwork = 0;
        this.calleeAddressAttribute = 0;
        this.calleeNumber = calleeNumber;
        // Trunk numbers stay boxed, so null passes through unchanged. The access codes below must
        // become a byte, so they need a fallback instead.
        this.incomingTrunkNumber = incomingTrunkNumber;
        this.outgoingTrunkNumber = outgoingTrunkNumber;
        // Integer.byteValue keeps only the low 8 bits. Codes above 127 turn negative and codes
        // above 255 wrap: 300 becomes 44 and 200 becomes -56.
        this.calleeAccessProtocol = calleeAccessProtocol != null ? calleeAccessProtocol.byteValue() : BillTool.DEFAULT_VALUE_0XF;
        this.callerAccessProtocol = callerAccessProtocol != null ? callerAccessProtocol.byteValue() : BillTool.DEFAULT_VALUE_0XF;
        this.calleeAccessSignaling = calleeAccessSignaling != null ? calleeAccessSignaling.byteValue() : BillTool.DEFAULT_VALUE_0XF;
        this.callerAccessSignaling = callerAccessSignaling != null ? callerAccessSignaling.byteValue() : BillTool.DEFAULT_VALUE_0XF;
        // Fixed at 0, since no constructor argument feeds it.
        this.callerType = 0;
        // Each code field has its own null fallback, so a null callAttribute and a null callType
        // store different values.
        this.callAttribute = callAttribute != null ? callAttribute.byteValue() : BillTool.DEFAULT_VALUE_11;
        // A null argument yields 0 here.
        this.callType = callType != null ? callType.byteValue() : 0;
        this.releaseCauseValue = 0;
        // A null argument yields the BillTool.DEFAULT_VALUE_2 constant.
        this.releaseParty = releaseParty != null ? releaseParty.byteValue() : BillTool.DEFAULT_VALUE_2;
        this.roundingMode = 0;
        this.padding2 = 0;
        // Assigned the same constant whatever the arguments are.
        this.connectedNumberingNetwork = BillTool.DEFAULT_VALUE_0XFF;
        this.connectedAddressAttribute = BillTool.DEFAULT_VALUE_0XFF;
        // Zeroed here. chargedPartyNumber is never assigned and stays null.
        this.chargedPartyNumberingNetwork = 0;
        this.chargedNumberAddressAttribute = 0;
        // The media and signaling bytes are zeroed here. The RTP addresses and ports, bandwidth
        // and packaging limits are skipped and keep their Java defaults.
        this.TDMPortBearerCapability = 0;
        this.remainder = 0;
        this.TDM_terminalServiceType = 0;
        this.codecAlgorithm = 0;
        this.padding3 = 0;
        this.muteSuppressionIndication = 0;
        this.echoCancellationIndication = 0;
        this.userSignaling1 = 0;
        this.userSignaling2 = 0;
        this.userSignaling3 = 0;
        // The last string copied from the arguments, stored as given, null included.
        this.originalCalledNumber = originalCalledNumber;
        // Fixed default whatever the input. The two unicall real-number strings are not assigned.
        this.unicallType = BillTool.DEFAULT_VALUE_0XFF;
        // The final assignment. callRestrictedGroupNumber, callId, the local-node trunk chars,
        // padding4 and every bookkeeping field keep Java defaults.
        this.virtualIPPBXID = 0;
    }

    /**
     * Null on a Bill from either constructor until the database key is filled in after insert.
     */
    public Long getId() {
        return this.id;
    }

    public int getSerialNumber() {
        return this.serialNumber;
    }

    public byte getExceptionFlag() {
        return this.exceptionFlag;
    }

    /**
     * Returns 1 or 2 when the long constructor built the Bill, 0 when it was built empty, and any
     * byte after setBillType.
     */
    public byte getBillType() {
        return this.billType;
    }

    /**
     * Returns the stored value. It is not recomputed from the current fields.
     */
    public int getChecksum() {
        return this.checksum;
    }

    public byte getTestCallFlag() {
        return this.testCallFlag;
    }

    public byte getFreeOfChargeFlag() {
        return this.freeOfChargeFlag;
    }

    public byte getClockIndication() {
        return this.clockIndication;
    }

    /**
     * Reflects duration only as of construction or the last setValidityFlag call. It is not
     * recomputed on read.
     */
    public byte getValidityFlag() {
        return this.validityFlag;
    }

    public byte getPartialRecordIndication() {
        return this.partialRecordIndication;
    }

    public byte getPayer() {
        return this.payer;
    }

    public byte getPadding1() {
        return this.padding1;
    }

    public byte getCreditCardIndication() {
        return this.creditCardIndication;
    }

    public byte getCentralizedCharge() {
        return this.centralizedCharge;
    }

    public byte getChargeComplaint() {
        return this.chargeComplaint;
    }

    /**
     * Returns the stored offset, not a calendar year. Add BillTool.BASE_YEAR back unless the value
     * is 0, which the constructor stores when the helper yields year 0.
     */
    public byte getAnswerYear() {
        return this.answerYear;
    }

    public byte getAnswerMonth() {
        return this.answerMonth;
    }

    public byte getAnswerDay() {
        return this.answerDay;
    }

    public byte getAnswerHour() {
        return this.answerHour;
    }

    public byte getAnswerMinute() {
        return this.answerMinute;
    }

    public byte getAnswerSecond() {
        return this.answerSecond;
    }

    /**
     * Follows the same offset rule as getAnswerYear.
     */
    public byte getReleaseYear() {
        return this.releaseYear;
    }

    public byte getReleaseMonth() {
        return this.releaseMonth;
    }

    public byte getReleaseDay() {
        return this.releaseDay;
    }

    public byte getReleaseHour() {
        return this.releaseHour;
    }

    public byte getReleaseMinute() {
        return this.releaseMinute;
    }

    public byte getReleaseSecond() {
        return this.releaseSecond;
    }

    public int getDuration() {
        return this.duration;
    }

    public byte getCallerNumberingNetwork() {
        return this.callerNumberingNetwork;
    }

    public byte getCallerAddressAttribute() {
        return this.callerAddressAttribute;
    }

    /**
     * May return null when the constructor or a setter received null.
     */
    public String getCallerNumber() {
        return this.callerNumber;
    }

    public byte getCalleeNumberingNetwork() {
        return this.calleeNumberingNetwork;
    }

    public byte getCalleeAddressAttribute() {
        return this.calleeAddressAttribute;
    }

    public String getCalleeNumber() {
        return this.calleeNumber;
    }

    public char getCentrexGroupNumber() {
        return this.centrexGroupNumber;
    }

    public String getCallerCentrexShortNumber() {
        return this.callerCentrexShortNumber;
    }

    public String getCalleeCentrexShortNumber() {
        return this.calleeCentrexShortNumber;
    }

    /**
     * May return null, whether the value came from the constructor or from the database. Unboxing
     * it into an int without a null check throws NullPointerException.
     */
    public Integer getIncomingTrunkNumber() {
        return this.incomingTrunkNumber;
    }

    public int getIncomingCircuitNumber() {
        return this.incomingCircuitNumber;
    }

    /**
     * Same null rule as getIncomingTrunkNumber.
     */
    public Integer getOutgoingTrunkNumber() {
        return this.outgoingTrunkNumber;
    }

    public int getOutgoingCircuitNumber() {
        return this.outgoingCircuitNumber;
    }

    /**
     * Returns a signed byte, so a stored bit pattern of all ones reads back as -1. Mask with 0xFF
     * to get 0 to 255.
     */
    public byte getCalleeAccessProtocol() {
        return this.calleeAccessProtocol;
    }

    public byte getCallerAccessProtocol() {
        return this.callerAccessProtocol;
    }

    public byte getCalleeAccessSignaling() {
        return this.calleeAccessSignaling;
    }

    public byte getCallerAccessSignaling() {
        return this.callerAccessSignaling;
    }

    /**
     * Returns a char. Widen it with (int) before arithmetic or printing to get the number rather
     * than a character.
     */
    public char getCallerMGId() {
        return this.callerMGId;
    }

    public char getCalleeMGId() {
        return this.calleeMGId;
    }

    public byte getCallerType() {
        return this.callerType;
    }

    public byte getCallAttribute() {
        return this.callAttribute;
    }

    public byte getCallType() {
        return this.callType;
    }

    public byte getReleaseCauseValue() {
        return this.releaseCauseValue;
    }

    public byte getReleaseParty() {
        return this.releaseParty;
    }

    public byte getRoundingMode() {
        return this.roundingMode;
    }

    public byte getPadding2() {
        return this.padding2;
    }

    public byte getConnectedNumberingNetwork() {
        return this.connectedNumberingNetwork;
    }

    public byte getConnectedAddressAttribute() {
        return this.connectedAddressAttribute;
    }

    public String getConnectedNumber() {
        return this.connectedNumber;
    }

    public byte getChargedPartyNumberingNetwork() {
        return this.chargedPartyNumberingNetwork;
    }

    public byte getChargedNumberAddressAttribute() {
        return this.chargedNumberAddressAttribute;
    }

    public String getChargedPartyNumber() {
        return this.chargedPartyNumber;
    }

    public byte getTDMPortBearerCapability() {
        return this.TDMPortBearerCapability;
    }

    public byte getRemainder() {
        return this.remainder;
    }

    public byte getTDM_terminalServiceType() {
        return this.TDM_terminalServiceType;
    }

    public String getCallerRTPIPAddress() {
        return this.callerRTPIPAddress;
    }

    /**
     * (int) getCallerRTPPortNumber() gives the numeric port, 0 to 65535.
     */
    public char getCallerRTPPortNumber() {
        return this.callerRTPPortNumber;
    }

    public String getCalleeRTPIPAddress() {
        return this.calleeRTPIPAddress;
    }

    public char getCalleeRTPPortNumber() {
        return this.calleeRTPPortNumber;
    }

    public char getMinimumValueOfAllowedPackagingDuration() {
        return this.minimumValueOfAllowedPackagingDuration;
    }

    public char getMaximumValueOfAllowedPackagingDuration() {
        return this.maximumValueOfAllowedPackagingDuration;
    }

    public char getMinimumBandwidth() {
        return this.minimumBandwidth;
    }

    public char getMaximumBandwidth() {
        return this.maximumBandwidth;
    }

    public byte getCodecAlgorithm() {
        return this.codecAlgorithm;
    }

    public String getLocalNodeIPAddressOfCaller() {
        return this.localNodeIPAddressOfCaller;
    }

    public String getLocalNodeIPAddressOfCallee() {
        return this.localNodeIPAddressOfCallee;
    }

    public byte getPadding3() {
        return this.padding3;
    }

    public byte getMuteSuppressionIndication() {
        return this.muteSuppressionIndication;
    }

    public byte getEchoCancellationIndication() {
        return this.echoCancellationIndication;
    }

    public byte getUserSignaling1() {
        return this.userSignaling1;
    }

    public byte getUserSignaling2() {
        return this.userSignaling2;
    }

    public byte getUserSignaling3() {
        return this.userSignaling3;
    }

    public String getOriginalCalledNumber() {
        return this.originalCalledNumber;
    }

    public char getCallRestrictedGroupNumber() {
        return this.callRestrictedGroupNumber;
    }

    /**
     * Returns 0 unless a setter or the mapper filled it, because the long constructor never
     * assigns callId.
     */
    public int getCallId() {
        return this.callId;
    }

    public byte getUnicallType() {
        return this.unicallType;
    }

    public String getUnicallRealCallerNumber() {
        return this.unicallRealCallerNumber;
    }

    public String getUnicallRealCalleeNumber() {
        return this.unicallRealCalleeNumber;
    }

    public byte getVirtualIPPBXID() {
        return this.virtualIPPBXID;
    }

    public char getLocalNodeTrunkNumberOfCaller() {
        return this.localNodeTrunkNumberOfCaller;
    }

    public char getLocalNodeTrunkNumberOfCallee() {
        return this.localNodeTrunkNumberOfCallee;
    }

    /**
     * The only padding getter that can return null.
     */
    public String getPadding4() {
        return this.padding4;
    }


    public Date getCreateTime() {
        return this.createTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public String getTenant() {
        return this.tenant;
    }

    /**
     * Can return null. Unboxing it to a boolean without a check throws NullPointerException.
     */
    public Boolean getProcessed() {
        return this.processed;
    }

    /**
     * Null unless a setter or the mapper filled it.
     */
    public String getError() {
        return this.error;
    }

    public String getOriginFilename() {
        return this.originFilename;
    }

    /**
     * Setting id changes equals and hashCode. Do not change it while the Bill is held in a
     * hash-based collection.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setSerialNumber(final int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setExceptionFlag(final byte exceptionFlag) {
        this.exceptionFlag = exceptionFlag;
    }

    /**
     * Stores the raw byte with no check that it is 1 or 2, and does not look at the answer fields.
     */
    public void setBillType(final byte billType) {
        this.billType = billType;
    }

    /**
     * Stored without checking it against the other fields.
     */
    public void setChecksum(final int checksum) {
        this.checksum = checksum;
    }

    public void setTestCallFlag(final byte testCallFlag) {
        this.testCallFlag = testCallFlag;
    }

    public void setFreeOfChargeFlag(final byte freeOfChargeFlag) {
        this.freeOfChargeFlag = freeOfChargeFlag;
    }

    public void setClockIndication(final byte clockIndication) {
        this.clockIndication = clockIndication;
    }

    /**
     * Does not look at duration. Keeping the two consistent is up to the caller.
     */
    public void setValidityFlag(final byte validityFlag) {
        this.validityFlag = validityFlag;
    }

    public void setPartialRecordIndication(final byte partialRecordIndication) {
        this.partialRecordIndication = partialRecordIndication;
    }

    public void setPayer(final byte payer) {
        this.payer = payer;
    }

    public void setPadding1(final byte padding1) {
        this.padding1 = padding1;
    }

    public void setCreditCardIndication(final byte creditCardIndication) {
        this.creditCardIndication = creditCardIndication;
    }

    public void setCentralizedCharge(final byte centralizedCharge) {
        this.centralizedCharge = centralizedCharge;
    }

    public void setChargeComplaint(final byte chargeComplaint) {
        this.chargeComplaint = chargeComplaint;
    }

    /**
     * Expects the offset form, not a full year. A four-digit year does not fit in a byte.
     */
    public void setAnswerYear(final byte answerYear) {
        this.answerYear = answerYear;
    }

    public void setAnswerMonth(final byte answerMonth) {
        this.answerMonth = answerMonth;
    }

    public void setAnswerDay(final byte answerDay) {
        this.answerDay = answerDay;
    }

    public void setAnswerHour(final byte answerHour) {
        this.answerHour = answerHour;
    }

    public void setAnswerMinute(final byte answerMinute) {
        this.answerMinute = answerMinute;
    }

    public void setAnswerSecond(final byte answerSecond) {
        this.answerSecond = answerSecond;
    }

    public void setReleaseYear(final byte releaseYear) {
        this.releaseYear = releaseYear;
    }

    public void setReleaseMonth(final byte releaseMonth) {
        this.releaseMonth = releaseMonth;
    }

    public void setReleaseDay(final byte releaseDay) {
        this.releaseDay = releaseDay;
    }

    public void setReleaseHour(final byte releaseHour) {
        this.releaseHour = releaseHour;
    }

    public void setReleaseMinute(final byte releaseMinute) {
        this.releaseMinute = releaseMinute;
    }

    public void setReleaseSecond(final byte releaseSecond) {
        this.releaseSecond = releaseSecond;
    }

    /**
     * Does not update validityFlag, which the constructor derived from the duration's sign.
     */
    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setCallerNumberingNetwork(final byte callerNumberingNetwork) {
        this.callerNumberingNetwork = callerNumberingNetwork;
    }

    public void setCallerAddressAttribute(final byte callerAddressAttribute) {
        this.callerAddressAttribute = callerAddressAttribute;
    }

    /**
     * Accepts null. equals and hashCode handle a null number.
     */
    public void setCallerNumber(final String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public void setCalleeNumberingNetwork(final byte calleeNumberingNetwork) {
        this.calleeNumberingNetwork = calleeNumberingNetwork;
    }

    public void setCalleeAddressAttribute(final byte calleeAddressAttribute) {
        this.calleeAddressAttribute = calleeAddressAttribute;
    }

    public void setCalleeNumber(final String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public void setCentrexGroupNumber(final char centrexGroupNumber) {
        this.centrexGroupNumber = centrexGroupNumber;
    }

    public void setCallerCentrexShortNumber(final String callerCentrexShortNumber) {
        this.callerCentrexShortNumber = callerCentrexShortNumber;
    }

    public void setCalleeCentrexShortNumber(final String calleeCentrexShortNumber) {
        this.calleeCentrexShortNumber = calleeCentrexShortNumber;
    }

    /**
     * Accepts null, which the record keeps as a missing trunk number.
     */
    public void setIncomingTrunkNumber(final Integer incomingTrunkNumber) {
        this.incomingTrunkNumber = incomingTrunkNumber;
    }

    public void setIncomingCircuitNumber(final int incomingCircuitNumber) {
        this.incomingCircuitNumber = incomingCircuitNumber;
    }

    public void setOutgoingTrunkNumber(final Integer outgoingTrunkNumber) {
        this.outgoingTrunkNumber = outgoingTrunkNumber;
    }

    public void setOutgoingCircuitNumber(final int outgoingCircuitNumber) {
        this.outgoingCircuitNumber = outgoingCircuitNumber;
    }

    /**
     * Takes a primitive byte, so there is no null fallback as in the constructor. Callers with an
     * int must cast it, which keeps only the low 8 bits.
     */
    public void setCalleeAccessProtocol(final byte calleeAccessProtocol) {
        this.calleeAccessProtocol = calleeAccessProtocol;
    }

    public void setCallerAccessProtocol(final byte callerAccessProtocol) {
        this.callerAccessProtocol = callerAccessProtocol;
    }

    public void setCalleeAccessSignaling(final byte calleeAccessSignaling) {
        this.calleeAccessSignaling = calleeAccessSignaling;
    }

    public void setCallerAccessSignaling(final byte callerAccessSignaling) {
        this.callerAccessSignaling = callerAccessSignaling;
    }

    /**
     * Takes a char. Passing an int needs an explicit (char) cast, which keeps the low 16 bits.
     */
    public void setCallerMGId(final char callerMGId) {
        this.callerMGId = callerMGId;
    }

    public void setCalleeMGId(final char calleeMGId) {
        this.calleeMGId = calleeMGId;
    }

    public void setCallerType(final byte callerType) {
        this.callerType = callerType;
    }

    public void setCallAttribute(final byte callAttribute) {
        this.callAttribute = callAttribute;
    }

    public void setCallType(final byte callType) {
        this.callType = callType;
    }

    public void setReleaseCauseValue(final byte releaseCauseValue) {
        this.releaseCauseValue = releaseCauseValue;
    }

    public void setReleaseParty(final byte releaseParty) {
        this.releaseParty = releaseParty;
    }

    public void setRoundingMode(final byte roundingMode) {
        this.roundingMode = roundingMode;
    }

    public void setPadding2(final byte padding2) {
        this.padding2 = padding2;
    }

    public void setConnectedNumberingNetwork(final byte connectedNumberingNetwork) {
        this.connectedNumberingNetwork = connectedNumberingNetwork;
    }

    public void setConnectedAddressAttribute(final byte connectedAddressAttribute) {
        this.connectedAddressAttribute = connectedAddressAttribute;
    }

    public void setConnectedNumber(final String connectedNumber) {
        this.connectedNumber = connectedNumber;
    }

    public void setChargedPartyNumberingNetwork(final byte chargedPartyNumberingNetwork) {
        this.chargedPartyNumberingNetwork = chargedPartyNumberingNetwork;
    }

    public void setChargedNumberAddressAttribute(final byte chargedNumberAddressAttribute) {
        this.chargedNumberAddressAttribute = chargedNumberAddressAttribute;
    }

    public void setChargedPartyNumber(final String chargedPartyNumber) {
        this.chargedPartyNumber = chargedPartyNumber;
    }

    public void setTDMPortBearerCapability(final byte TDMPortBearerCapability) {
        this.TDMPortBearerCapability = TDMPortBearerCapability;
    }

    public void setRemainder(final byte remainder) {
        this.remainder = remainder;
    }

    public void setTDM_terminalServiceType(final byte TDM_terminalServiceType) {
        this.TDM_terminalServiceType = TDM_terminalServiceType;
    }

    public void setCallerRTPIPAddress(final String callerRTPIPAddress) {
        this.callerRTPIPAddress = callerRTPIPAddress;
    }

    /**
     * Pass (char) port. Values above 65535 lose their high bits in that cast.
     */
    public void setCallerRTPPortNumber(final char callerRTPPortNumber) {
        this.callerRTPPortNumber = callerRTPPortNumber;
    }

    public void setCalleeRTPIPAddress(final String calleeRTPIPAddress) {
        this.calleeRTPIPAddress = calleeRTPIPAddress;
    }

    public void setCalleeRTPPortNumber(final char calleeRTPPortNumber) {
        this.calleeRTPPortNumber = calleeRTPPortNumber;
    }

    public void setMinimumValueOfAllowedPackagingDuration(final char minimumValueOfAllowedPackagingDuration) {
        this.minimumValueOfAllowedPackagingDuration = minimumValueOfAllowedPackagingDuration;
    }

    public void setMaximumValueOfAllowedPackagingDuration(final char maximumValueOfAllowedPackagingDuration) {
        this.maximumValueOfAllowedPackagingDuration = maximumValueOfAllowedPackagingDuration;
    }

    public void setMinimumBandwidth(final char minimumBandwidth) {
        this.minimumBandwidth = minimumBandwidth;
    }

    public void setMaximumBandwidth(final char maximumBandwidth) {
        this.maximumBandwidth = maximumBandwidth;
    }

    public void setCodecAlgorithm(final byte codecAlgorithm) {
        this.codecAlgorithm = codecAlgorithm;
    }

    public void setLocalNodeIPAddressOfCaller(final String localNodeIPAddressOfCaller) {
        this.localNodeIPAddressOfCaller = localNodeIPAddressOfCaller;
    }

    public void setLocalNodeIPAddressOfCallee(final String localNodeIPAddressOfCallee) {
        this.localNodeIPAddressOfCallee = localNodeIPAddressOfCallee;
    }

    public void setPadding3(final byte padding3) {
        this.padding3 = padding3;
    }

    public void setMuteSuppressionIndication(final byte muteSuppressionIndication) {
        this.muteSuppressionIndication = muteSuppressionIndication;
    }

    public void setEchoCancellationIndication(final byte echoCancellationIndication) {
        this.echoCancellationIndication = echoCancellationIndication;
    }

    public void setUserSignaling1(final byte userSignaling1) {
        this.userSignaling1 = userSignaling1;
    }

    public void setUserSignaling2(final byte userSignaling2) {
        this.userSignaling2 = userSignaling2;
    }

    public void setUserSignaling3(final byte userSignaling3) {
        this.userSignaling3 = userSignaling3;
    }

    public void setOriginalCalledNumber(final String originalCalledNumber) {
        this.originalCalledNumber = originalCalledNumber;
    }

    public void setCallRestrictedGroupNumber(final char callRestrictedGroupNumber) {
        this.callRestrictedGroupNumber = callRestrictedGroupNumber;
    }

    public void setCallId(final int callId) {
        this.callId = callId;
    }

    public void setUnicallType(final byte unicallType) {
        this.unicallType = unicallType;
    }

    public void setUnicallRealCallerNumber(final String unicallRealCallerNumber) {
        this.unicallRealCallerNumber = unicallRealCallerNumber;
    }

    public void setUnicallRealCalleeNumber(final String unicallRealCalleeNumber) {
        this.unicallRealCalleeNumber = unicallRealCalleeNumber;
    }

    public void setVirtualIPPBXID(final byte virtualIPPBXID) {
        this.virtualIPPBXID = virtualIPPBXID;
    }

    public void setLocalNodeTrunkNumberOfCaller(final char localNodeTrunkNumberOfCaller) {
        this.localNodeTrunkNumberOfCaller = localNodeTrunkNumberOfCaller;
    }

    public void setLocalNodeTrunkNumberOfCallee(final char localNodeTrunkNumberOfCallee) {
        this.localNodeTrunkNumberOfCallee = localNodeTrunkNumberOfCallee;
    }

    /**
     * Accepts null. equals and hashCode handle a null padding4.
     */
    public void setPadding4(final String padding4) {
        this.padding4 = padding4;
    }


    /**
     * The Date is stored by reference. Mutating the passed Date later also changes this Bill, its
     * equals result and its hashCode.
     */
    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * tenant takes part in equals and hashCode. Two otherwise identical records with different
     * tenants are not equal.
     */
    public void setTenant(final String tenant) {
        this.tenant = tenant;
    }

    /**
     * null, true and false are three distinct stored states.
     */
    public void setProcessed(final Boolean processed) {
        this.processed = processed;
    }

    /**
     * Stored as given, with no length check here.
     */
    public void setError(final String error) {
        this.error = error;
    }

    public void setOriginFilename(final String originFilename) {
        this.originFilename = originFilename;
    }



    /**
     * Compares every instance field by value, including id and the audit columns. Two records with
     * identical call data but different ids, tenants or createTimes are not equal. An unsaved Bill
     * stops equaling its saved copy once the id is filled in.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut. It also makes x.equals(x) true without walking the fields.
        if (o == this) return true;
        // Rejects null and non-Bill objects, since instanceof is false for null.
        if (!(o instanceof Bill)) return false;
        final Bill other = (Bill) o;
        // Asks the other object whether it accepts a Bill. A subclass that overrides canEqual can
        // refuse, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-tolerant check: two nulls count as equal and one null does not. Otherwise
        // Long.equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        // Primitive fields compare directly with !=. The first mismatch returns false without
        // checking the rest.
        if (this.getSerialNumber() != other.getSerialNumber()) return false;
        if (this.getExceptionFlag() != other.getExceptionFlag()) return false;
        if (this.getBillType() != other.getBillType()) return false;
        if (this.getChecksum() != other.getChecksum()) return false;
        if (this.getTestCallFlag() != other.getTestCallFlag()) return false;
        if (this.getFreeOfChargeFlag() != other.getFreeOfChargeFlag()) return false;
        if (this.getClockIndication() != other.getClockIndication()) return false;
        if (this.getValidityFlag() != other.getValidityFlag()) return false;
        if (this.getPartialRecordIndication() != other.getPartialRecordIndication()) return false;
        if (this.getPayer() != other.getPayer()) return false;
        if (this.getPadding1() != other.getPadding1()) return false;
        if (this.getCreditCardIndication() != other.getCreditCardIndication()) return false;
        if (this.getCentralizedCharge() != other.getCentralizedCharge()) return false;
        if (this.getChargeComplaint() != other.getChargeComplaint()) return false;
        if (this.getAnswerYear() != other.getAnswerYear()) return false;
        if (this.getAnswerMonth() != other.getAnswerMonth()) return false;
        if (this.getAnswerDay() != other.getAnswerDay()) return false;
        if (this.getAnswerHour() != other.getAnswerHour()) return false;
        if (this.getAnswerMinute() != other.getAnswerMinute()) return false;
        if (this.getAnswerSecond() != other.getAnswerSecond()) return false;
        if (this.getReleaseYear() != other.getReleaseYear()) return false;
        if (this.getReleaseMonth() != other.getReleaseMonth()) return false;
        if (this.getReleaseDay() != other.getReleaseDay()) return false;
        if (this.getReleaseHour() != other.getReleaseHour()) return false;
        if (this.getReleaseMinute() != other.getReleaseMinute()) return false;
        if (this.getReleaseSecond() != other.getReleaseSecond()) return false;
        if (this.getDuration() != other.getDuration()) return false;
        if (this.getCallerNumberingNetwork() != other.getCallerNumberingNetwork()) return false;
        if (this.getCallerAddressAttribute() != other.getCallerAddressAttribute()) return false;
        final Object this$callerNumber = this.getCallerNumber();
        final Object other$callerNumber = other.getCallerNumber();
        // Strings compare by content with String.equals, so any difference in case or whitespace
        // makes two bills unequal.
        if (this$callerNumber == null ? other$callerNumber != null : !this$callerNumber.equals(other$callerNumber))
            return false;
        if (this.getCalleeNumberingNetwork() != other.getCalleeNumberingNetwork()) return false;
        if (this.getCalleeAddressAttribute() != other.getCalleeAddressAttribute()) return false;
        final Object this$calleeNumber = this.getCalleeNumber();
        final Object other$calleeNumber = other.getCalleeNumber();
        if (this$calleeNumber == null ? other$calleeNumber != null : !this$calleeNumber.equals(other$calleeNumber))
            return false;
        if (this.getCentrexGroupNumber() != other.getCentrexGroupNumber()) return false;
        final Object this$callerCentrexShortNumber = this.getCallerCentrexShortNumber();
        final Object other$callerCentrexShortNumber = other.getCallerCentrexShortNumber();
        if (this$callerCentrexShortNumber == null ? other$callerCentrexShortNumber != null : !this$callerCentrexShortNumber.equals(other$callerCentrexShortNumber))
            return false;
        final Object this$calleeCentrexShortNumber = this.getCalleeCentrexShortNumber();
        final Object other$calleeCentrexShortNumber = other.getCalleeCentrexShortNumber();
        if (this$calleeCentrexShortNumber == null ? other$calleeCentrexShortNumber != null : !this$calleeCentrexShortNumber.equals(other$calleeCentrexShortNumber))
            return false;
        final Object this$incomingTrunkNumber = this.getIncomingTrunkNumber();
        final Object other$incomingTrunkNumber = other.getIncomingTrunkNumber();
        // Integer.equals compares values, so two distinct Integer objects with the same value
        // match.
        if (this$incomingTrunkNumber == null ? other$incomingTrunkNumber != null : !this$incomingTrunkNumber.equals(other$incomingTrunkNumber))
            return false;
        if (this.getIncomingCircuitNumber() != other.getIncomingCircuitNumber()) return false;
        final Object this$outgoingTrunkNumber = this.getOutgoingTrunkNumber();
        final Object other$outgoingTrunkNumber = other.getOutgoingTrunkNumber();
        if (this$outgoingTrunkNumber == null ? other$outgoingTrunkNumber != null : !this$outgoingTrunkNumber.equals(other$outgoingTrunkNumber))
            return false;
        if (this.getOutgoingCircuitNumber() != other.getOutgoingCircuitNumber()) return false;
        if (this.getCalleeAccessProtocol() != other.getCalleeAccessProtocol()) return false;
        if (this.getCallerAccessProtocol() != other.getCallerAccessProtocol()) return false;
        if (this.getCalleeAccessSignaling() != other.getCalleeAccessSignaling()) return false;
        if (this.getCallerAccessSignaling() != other.getCallerAccessSignaling()) return false;
        // chars compare as their 16-bit numeric values.
        if (this.getCallerMGId() != other.getCallerMGId()) return false;
        if (this.getCalleeMGId() != other.getCalleeMGId()) return false;
        if (this.getCallerType() != other.getCallerType()) return false;
        if (this.getCallAttribute() != other.getCallAttribute()) return false;
        if (this.getCallType() != other.getCallType()) return false;
        if (this.getReleaseCauseValue() != other.getReleaseCauseValue()) return false;
        if (this.getReleaseParty() != other.getReleaseParty()) return false;
        if (this.getRoundingMode() != other.getRoundingMode()) return false;
        if (this.getPadding2() != other.getPadding2()) return false;
        if (this.getConnectedNumberingNetwork() != other.getConnectedNumberingNetwork()) return false;
        if (this.getConnectedAddressAttribute() != other.getConnectedAddressAttribute()) return false;
        final Object this$connectedNumber = this.getConnectedNumber();
        final Object other$connectedNumber = other.getConnectedNumber();
        if (this$connectedNumber == null ? other$connectedNumber != null : !this$connectedNumber.equals(other$connectedNumber))
            return false;
        if (this.getChargedPartyNumberingNetwork() != other.getChargedPartyNumberingNetwork()) return false;
        if (this.getChargedNumberAddressAttribute() != other.getChargedNumberAddressAttribute()) return false;
        final Object this$chargedPartyNumber = this.getChargedPartyNumber();
        final Object other$chargedPartyNumber = other.getChargedPartyNumber();
        if (this$chargedPartyNumber == null ? other$chargedPartyNumber != null : !this$chargedPartyNumber.equals(other$chargedPartyNumber))
            return false;
        if (this.getTDMPortBearerCapability() != other.getTDMPortBearerCapability()) return false;
        if (this.getRemainder() != other.getRemainder()) return false;
        if (this.getTDM_terminalServiceType() != other.getTDM_terminalServiceType()) return false;
        final Object this$callerRTPIPAddress = this.getCallerRTPIPAddress();
        final Object other$callerRTPIPAddress = other.getCallerRTPIPAddress();
        if (this$callerRTPIPAddress == null ? other$callerRTPIPAddress != null : !this$callerRTPIPAddress.equals(other$callerRTPIPAddress))
            return false;
        if (this.getCallerRTPPortNumber() != other.getCallerRTPPortNumber()) return false;
        final Object this$calleeRTPIPAddress = this.getCalleeRTPIPAddress();
        final Object other$calleeRTPIPAddress = other.getCalleeRTPIPAddress();
        if (this$calleeRTPIPAddress == null ? other$calleeRTPIPAddress != null : !this$calleeRTPIPAddress.equals(other$calleeRTPIPAddress))
            return false;
        if (this.getCalleeRTPPortNumber() != other.getCalleeRTPPortNumber()) return false;
        if (this.getMinimumValueOfAllowedPackagingDuration() != other.getMinimumValueOfAllowedPackagingDuration())
            return false;
        if (this.getMaximumValueOfAllowedPackagingDuration() != other.getMaximumValueOfAllowedPackagingDuration())
            return false;
        if (this.getMinimumBandwidth() != other.getMinimumBandwidth()) return false;
        if (this.getMaximumBandwidth() != other.getMaximumBandwidth()) return false;
        if (this.getCodecAlgorithm() != other.getCodecAlgorithm()) return false;
        final Object this$localNodeIPAddressOfCaller = this.getLocalNodeIPAddressOfCaller();
        final Object other$localNodeIPAddressOfCaller = other.getLocalNodeIPAddressOfCaller();
        if (this$localNodeIPAddressOfCaller == null ? other$localNodeIPAddressOfCaller != null : !this$localNodeIPAddressOfCaller.equals(other$localNodeIPAddressOfCaller))
            return false;
        final Object this$localNodeIPAddressOfCallee = this.getLocalNodeIPAddressOfCallee();
        final Object other$localNodeIPAddressOfCallee = other.getLocalNodeIPAddressOfCallee();
        if (this$localNodeIPAddressOfCallee == null ? other$localNodeIPAddressOfCallee != null : !this$localNodeIPAddressOfCallee.equals(other$localNodeIPAddressOfCallee))
            return false;
        if (this.getPadding3() != other.getPadding3()) return false;
        if (this.getMuteSuppressionIndication() != other.getMuteSuppressionIndication()) return false;
        if (this.getEchoCancellationIndication() != other.getEchoCancellationIndication()) return false;
        if (this.getUserSignaling1() != other.getUserSignaling1()) return false;
        if (this.getUserSignaling2() != other.getUserSignaling2()) return false;
        if (this.getUserSignaling3() != other.getUserSignaling3()) return false;
        final Object this$originalCalledNumber = this.getOriginalCalledNumber();
        final Object other$originalCalledNumber = other.getOriginalCalledNumber();
        if (this$originalCalledNumber == null ? other$originalCalledNumber != null : !this$originalCalledNumber.equals(other$originalCalledNumber))
            return false;
        if (this.getCallRestrictedGroupNumber() != other.getCallRestrictedGroupNumber()) return false;
        if (this.getCallId() != other.getCallId()) return false;
        if (this.getUnicallType() != other.getUnicallType()) return false;
        final Object this$unicallRealCallerNumber = this.getUnicallRealCallerNumber();
        final Object other$unicallRealCallerNumber = other.getUnicallRealCallerNumber();
        if (this$unicallRealCallerNumber == null ? other$unicallRealCallerNumber != null : !this$unicallRealCallerNumber.equals(other$unicallRealCallerNumber))
            return false;
        final Object this$unicallRealCalleeNumber = this.getUnicallRealCalleeNumber();
        final Object other$unicallRealCalleeNumber = other.getUnicallRealCalleeNumber();
        if (this$unicallRealCalleeNumber == null ? other$unicallRealCalleeNumber != null : !this$unicallRealCalleeNumber.equals(other$unicallRealCalleeNumber))
            return false;
        if (this.getVirtualIPPBXID() != other.getVirtualIPPBXID()) return false;
        if (this.getLocalNodeTrunkNumberOfCaller() != other.getLocalNodeTrunkNumberOfCaller()) return false;
        if (this.getLocalNodeTrunkNumberOfCallee() != other.getLocalNodeTrunkNumberOfCallee()) return false;
        final Object this$padding4 = this.getPadding4();
        final Object other$padding4 = other.getPadding4();
        if (this$padding4 == null ? other$padding4 != null : !this$padding4.equals(other$padding4)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        // Date.equals compares millisecond timestamps, so two Date objects for the same instant
        // match.
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$tenant = this.getTenant();
        final Object other$tenant = other.getTenant();
        if (this$tenant == null ? other$tenant != null : !this$tenant.equals(other$tenant)) return false;
        final Object this$processed = this.getProcessed();
        final Object other$processed = other.getProcessed();
        // Under Boolean.equals, null differs from both true and false.
        if (this$processed == null ? other$processed != null : !this$processed.equals(other$processed)) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
        final Object this$originFilename = this.getOriginFilename();
        final Object other$originFilename = other.getOriginFilename();
        if (this$originFilename == null ? other$originFilename != null : !this$originFilename.equals(other$originFilename))
            return false;
        // Reached only when every field matched.
        return true;
    }

    /**
     * Returns true for any Bill, subclasses included. A subclass that adds fields would override
     * it to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Bill;
    }

    /**
     * Mixes in every field that equals compares, in the same order, so equal Bills always hash
     * equally. Any setter call may change the result.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 before adding the next field.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null reference contributes 43. Example: with id null, result = 1*59 + 43 = 102. A
        // serialNumber of 5 then gives 102*59 + 5 = 6023.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        result = result * PRIME + this.getSerialNumber();
        // byte values are added with their sign, so a stored -1 subtracts one.
        result = result * PRIME + this.getExceptionFlag();
        result = result * PRIME + this.getBillType();
        result = result * PRIME + this.getChecksum();
        result = result * PRIME + this.getTestCallFlag();
        result = result * PRIME + this.getFreeOfChargeFlag();
        result = result * PRIME + this.getClockIndication();
        result = result * PRIME + this.getValidityFlag();
        result = result * PRIME + this.getPartialRecordIndication();
        result = result * PRIME + this.getPayer();
        result = result * PRIME + this.getPadding1();
        result = result * PRIME + this.getCreditCardIndication();
        result = result * PRIME + this.getCentralizedCharge();
        result = result * PRIME + this.getChargeComplaint();
        result = result * PRIME + this.getAnswerYear();
        result = result * PRIME + this.getAnswerMonth();
        result = result * PRIME + this.getAnswerDay();
        result = result * PRIME + this.getAnswerHour();
        result = result * PRIME + this.getAnswerMinute();
        result = result * PRIME + this.getAnswerSecond();
        result = result * PRIME + this.getReleaseYear();
        result = result * PRIME + this.getReleaseMonth();
        result = result * PRIME + this.getReleaseDay();
        result = result * PRIME + this.getReleaseHour();
        result = result * PRIME + this.getReleaseMinute();
        result = result * PRIME + this.getReleaseSecond();
        result = result * PRIME + this.getDuration();
        result = result * PRIME + this.getCallerNumberingNetwork();
        result = result * PRIME + this.getCallerAddressAttribute();
        final Object $callerNumber = this.getCallerNumber();
        result = result * PRIME + ($callerNumber == null ? 43 : $callerNumber.hashCode());
        result = result * PRIME + this.getCalleeNumberingNetwork();
        result = result * PRIME + this.getCalleeAddressAttribute();
        final Object $calleeNumber = this.getCalleeNumber();
        result = result * PRIME + ($calleeNumber == null ? 43 : $calleeNumber.hashCode());
        // A char adds its numeric value, 0 to 65535.
        result = result * PRIME + this.getCentrexGroupNumber();
        final Object $callerCentrexShortNumber = this.getCallerCentrexShortNumber();
        result = result * PRIME + ($callerCentrexShortNumber == null ? 43 : $callerCentrexShortNumber.hashCode());
        final Object $calleeCentrexShortNumber = this.getCalleeCentrexShortNumber();
        result = result * PRIME + ($calleeCentrexShortNumber == null ? 43 : $calleeCentrexShortNumber.hashCode());
        final Object $incomingTrunkNumber = this.getIncomingTrunkNumber();
        result = result * PRIME + ($incomingTrunkNumber == null ? 43 : $incomingTrunkNumber.hashCode());
        result = result * PRIME + this.getIncomingCircuitNumber();
        final Object $outgoingTrunkNumber = this.getOutgoingTrunkNumber();
        result = result * PRIME + ($outgoingTrunkNumber == null ? 43 : $outgoingTrunkNumber.hashCode());
        result = result * PRIME + this.getOutgoingCircuitNumber();
        result = result * PRIME + this.getCalleeAccessProtocol();
        result = result * PRIME + this.getCallerAccessProtocol();
        result = result * PRIME + this.getCalleeAccessSignaling();
        result = result * PRIME + this.getCallerAccessSignaling();
        result = result * PRIME + this.getCallerMGId();
        result = result * PRIME + this.getCalleeMGId();
        result = result * PRIME + this.getCallerType();
        result = result * PRIME + this.getCallAttribute();
        result = result * PRIME + this.getCallType();
        result = result * PRIME + this.getReleaseCauseValue();
        result = result * PRIME + this.getReleaseParty();
        result = result * PRIME + this.getRoundingMode();
        result = result * PRIME + this.getPadding2();
        result = result * PRIME + this.getConnectedNumberingNetwork();
        result = result * PRIME + this.getConnectedAddressAttribute();
        final Object $connectedNumber = this.getConnectedNumber();
        result = result * PRIME + ($connectedNumber == null ? 43 : $connectedNumber.hashCode());
        result = result * PRIME + this.getChargedPartyNumberingNetwork();
        result = result * PRIME + this.getChargedNumberAddressAttribute();
        final Object $chargedPartyNumber = this.getChargedPartyNumber();
        result = result * PRIME + ($chargedPartyNumber == null ? 43 : $chargedPartyNumber.hashCode());
        result = result * PRIME + this.getTDMPortBearerCapability();
        result = result * PRIME + this.getRemainder();
        result = result * PRIME + this.getTDM_terminalServiceType();
        final Object $callerRTPIPAddress = this.getCallerRTPIPAddress();
        result = result * PRIME + ($callerRTPIPAddress == null ? 43 : $callerRTPIPAddress.hashCode());
        result = result * PRIME + this.getCallerRTPPortNumber();
        final Object $calleeRTPIPAddress = this.getCalleeRTPIPAddress();
        result = result * PRIME + ($calleeRTPIPAddress == null ? 43 : $calleeRTPIPAddress.hashCode());
        result = result * PRIME + this.getCalleeRTPPortNumber();
        result = result * PRIME + this.getMinimumValueOfAllowedPackagingDuration();
        result = result * PRIME + this.getMaximumValueOfAllowedPackagingDuration();
        result = result * PRIME + this.getMinimumBandwidth();
        result = result * PRIME + this.getMaximumBandwidth();
        result = result * PRIME + this.getCodecAlgorithm();
        final Object $localNodeIPAddressOfCaller = this.getLocalNodeIPAddressOfCaller();
        result = result * PRIME + ($localNodeIPAddressOfCaller == null ? 43 : $localNodeIPAddressOfCaller.hashCode());
        final Object $localNodeIPAddressOfCallee = this.getLocalNodeIPAddressOfCallee();
        result = result * PRIME + ($localNodeIPAddressOfCallee == null ? 43 : $localNodeIPAddressOfCallee.hashCode());
        result = result * PRIME + this.getPadding3();
        result = result * PRIME + this.getMuteSuppressionIndication();
        result = result * PRIME + this.getEchoCancellationIndication();
        result = result * PRIME + this.getUserSignaling1();
        result = result * PRIME + this.getUserSignaling2();
        result = result * PRIME + this.getUserSignaling3();
        final Object $originalCalledNumber = this.getOriginalCalledNumber();
        result = result * PRIME + ($originalCalledNumber == null ? 43 : $originalCalledNumber.hashCode());
        result = result * PRIME + this.getCallRestrictedGroupNumber();
        result = result * PRIME + this.getCallId();
        result = result * PRIME + this.getUnicallType();
        final Object $unicallRealCallerNumber = this.getUnicallRealCallerNumber();
        result = result * PRIME + ($unicallRealCallerNumber == null ? 43 : $unicallRealCallerNumber.hashCode());
        final Object $unicallRealCalleeNumber = this.getUnicallRealCalleeNumber();
        result = result * PRIME + ($unicallRealCalleeNumber == null ? 43 : $unicallRealCalleeNumber.hashCode());
        result = result * PRIME + this.getVirtualIPPBXID();
        result = result * PRIME + this.getLocalNodeTrunkNumberOfCaller();
        result = result * PRIME + this.getLocalNodeTrunkNumberOfCallee();
        final Object $padding4 = this.getPadding4();
        result = result * PRIME + ($padding4 == null ? 43 : $padding4.hashCode());
        final Object $createTime = this.getCreateTime();
        // Date.hashCode comes from the millisecond timestamp, which matches Date.equals.
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $tenant = this.getTenant();
        result = result * PRIME + ($tenant == null ? 43 : $tenant.hashCode());
        final Object $processed = this.getProcessed();
        // Boolean.hashCode gives different values for true and false, and a null processed adds
        // 43.
        result = result * PRIME + ($processed == null ? 43 : $processed.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        final Object $originFilename = this.getOriginFilename();
        result = result * PRIME + ($originFilename == null ? 43 : $originFilename.hashCode());
        // The multiplications overflow and wrap silently in int arithmetic. The result can be
        // negative, which hashCode permits.
        return result;
    }

    /**
     * Lists every instance field as name=value in declaration order.
     */
    @Override
    public String toString() {
        // char fields are joined as characters, not numbers: a port of 80 prints as P and a char 0
        // prints as an invisible control character. Null references print as null, bytes as signed
        // decimals, and Dates in Date.toString form.
        return "Bill(id=" + this.getId() + ", serialNumber=" + this.getSerialNumber() + ", exceptionFlag=" + this.getExceptionFlag() + ", billType=" + this.getBillType() + ", checksum=" + this.getChecksum() + ", testCallFlag=" + this.getTestCallFlag() + ", freeOfChargeFlag=" + this.getFreeOfChargeFlag() + ", clockIndication=" + this.getClockIndication() + ", validityFlag=" + this.getValidityFlag() + ", partialRecordIndication=" + this.getPartialRecordIndication() + ", payer=" + this.getPayer() + ", padding1=" + this.getPadding1() + ", creditCardIndication=" + this.getCreditCardIndication() + ", centralizedCharge=" + this.getCentralizedCharge() + ", chargeComplaint=" + this.getChargeComplaint() + ", answerYear=" + this.getAnswerYear() + ", answerMonth=" + this.getAnswerMonth() + ", answerDay=" + this.getAnswerDay() + ", answerHour=" + this.getAnswerHour() + ", answerMinute=" + this.getAnswerMinute() + ", answerSecond=" + this.getAnswerSecond() + ", releaseYear=" + this.getReleaseYear() + ", releaseMonth=" + this.getReleaseMonth() + ", releaseDay=" + this.getReleaseDay() + ", releaseHour=" + this.getReleaseHour() + ", releaseMinute=" + this.getReleaseMinute() + ", releaseSecond=" + this.getReleaseSecond() + ", duration=" + this.getDuration() + ", callerNumberingNetwork=" + this.getCallerNumberingNetwork() + ", callerAddressAttribute=" + this.getCallerAddressAttribute() + ", callerNumber=" + this.getCallerNumber() + ", calleeNumberingNetwork=" + this.getCalleeNumberingNetwork() + ", calleeAddressAttribute=" + this.getCalleeAddressAttribute() + ", calleeNumber=" + this.getCalleeNumber() + ", centrexGroupNumber=" + this.getCentrexGroupNumber() + ", callerCentrexShortNumber=" + this.getCallerCentrexShortNumber() + ", calleeCentrexShortNumber=" + this.getCalleeCentrexShortNumber() + ", incomingTrunkNumber=" + this.getIncomingTrunkNumber() + ", incomingCircuitNumber=" + this.getIncomingCircuitNumber() + ", outgoingTrunkNumber=" + this.getOutgoingTrunkNumber() + ", outgoingCircuitNumber=" + this.getOutgoingCircuitNumber() + ", calleeAccessProtocol=" + this.getCalleeAccessProtocol() + ", callerAccessProtocol=" + this.getCallerAccessProtocol() + ", calleeAccessSignaling=" + this.getCalleeAccessSignaling() + ", callerAccessSignaling=" + this.getCallerAccessSignaling() + ", callerMGId=" + this.getCallerMGId() + ", calleeMGId=" + this.getCalleeMGId() + ", callerType=" + this.getCallerType() + ", callAttribute=" + this.getCallAttribute() + ", callType=" + this.getCallType() + ", releaseCauseValue=" + this.getReleaseCauseValue() + ", releaseParty=" + this.getReleaseParty() + ", roundingMode=" + this.getRoundingMode() + ", padding2=" + this.getPadding2() + ", connectedNumberingNetwork=" + this.getConnectedNumberingNetwork() + ", connectedAddressAttribute=" + this.getConnectedAddressAttribute() + ", connectedNumber=" + this.getConnectedNumber() + ", chargedPartyNumberingNetwork=" + this.getChargedPartyNumberingNetwork() + ", chargedNumberAddressAttribute=" + this.getChargedNumberAddressAttribute() + ", chargedPartyNumber=" + this.getChargedPartyNumber() + ", TDMPortBearerCapability=" + this.getTDMPortBearerCapability() + ", remainder=" + this.getRemainder() + ", TDM_terminalServiceType=" + this.getTDM_terminalServiceType() + ", callerRTPIPAddress=" + this.getCallerRTPIPAddress() + ", callerRTPPortNumber=" + this.getCallerRTPPortNumber() + ", calleeRTPIPAddress=" + this.getCalleeRTPIPAddress() + ", calleeRTPPortNumber=" + this.getCalleeRTPPortNumber() + ", minimumValueOfAllowedPackagingDuration=" + this.getMinimumValueOfAllowedPackagingDuration() + ", maximumValueOfAllowedPackagingDuration=" + this.getMaximumValueOfAllowedPackagingDuration() + ", minimumBandwidth=" + this.getMinimumBandwidth() + ", maximumBandwidth=" + this.getMaximumBandwidth() + ", codecAlgorithm=" + this.getCodecAlgorithm() + ", localNodeIPAddressOfCaller=" + this.getLocalNodeIPAddressOfCaller() + ", localNodeIPAddressOfCallee=" + this.getLocalNodeIPAddressOfCallee() + ", padding3=" + this.getPadding3() + ", muteSuppressionIndication=" + this.getMuteSuppressionIndication() + ", echoCancellationIndication=" + this.getEchoCancellationIndication() + ", userSignaling1=" + this.getUserSignaling1() + ", userSignaling2=" + this.getUserSignaling2() + ", userSignaling3=" + this.getUserSignaling3() + ", originalCalledNumber=" + this.getOriginalCalledNumber() + ", callRestrictedGroupNumber=" + this.getCallRestrictedGroupNumber() + ", callId=" + this.getCallId() + ", unicallType=" + this.getUnicallType() + ", unicallRealCallerNumber=" + this.getUnicallRealCallerNumber() + ", unicallRealCalleeNumber=" + this.getUnicallRealCalleeNumber() + ", virtualIPPBXID=" + this.getVirtualIPPBXID() + ", localNodeTrunkNumberOfCaller=" + this.getLocalNodeTrunkNumberOfCaller() + ", localNodeTrunkNumberOfCallee=" + this.getLocalNodeTrunkNumberOfCallee() + ", padding4=" + this.getPadding4() + ", createTime=" + this.getCreateTime() + ", updateTime=" + this.getUpdateTime() + ", tenant=" + this.getTenant() + ", processed=" + this.getProcessed() + ", error=" + this.getError() + ", originFilename=" + this.getOriginFilename() + ")";
    }
}
