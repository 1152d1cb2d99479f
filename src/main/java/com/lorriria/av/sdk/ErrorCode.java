/*
 * Holds the SDK's integer error codes as public static final int constants, each named after its
 * own value, so callers compare against a name instead of a bare literal. HttpClient in this
 * document uses CODE_7001 as the default and no-data result code, and a literal 0 (equal to
 * CODE_0) for success. Values fall in separate numeric groups, but the declaration order does not
 * follow numeric order, so check every block before adding a value.
 */
package com.lorriria.av.sdk;

/**
 * Holds only static constants and no instance state; the fields are compile-time constants, so
 * code that uses them inlines the numbers.
 */
public class ErrorCode
{
    // SDK错误码
    public static final int CODE_700008 = 700008;
    /**
     * This 700008–700021 run continues the 700000–700007 constants declared further down, so the
     * 7000xx series is split across two blocks; check both before picking a new 7000xx value.
     */
    public static final int CODE_700009 = 700009;
    public static final int CODE_700010 = 700010;
    public static final int CODE_700011 = 700011;
    public static final int CODE_700012 = 700012;

    public static final int CODE_700013 = 700013;
    public static final int CODE_700014 = 700014;
    public static final int CODE_700015 = 700015;
    public static final int CODE_700016 = 700016;
    public static final int CODE_700017 = 700017;
    public static final int CODE_700018 = 700018;
    public static final int CODE_700019 = 700019;
    public static final int CODE_700020 = 700020;
    public static final int CODE_700021 = 700021;
    /**
     * 700100 breaks the consecutive run; no constant in this class uses the values 700022 through
     * 700099.
     */
    public static final int CODE_700100 = 700100;
    /**
     * The 710001–710006, 720000–720001 and 730000–730004 constants form their own groups, each
     * numbered upward from its leading digits.
     */
    public static final int CODE_710001 = 710001;
    public static final int CODE_710002 = 710002;
    public static final int CODE_710003 = 710003;
    public static final int CODE_710004 = 710004;
    public static final int CODE_710005 = 710005;
    public static final int CODE_710006 = 710006;
    public static final int CODE_720000 = 720000;
    public static final int CODE_720001 = 720001;
    public static final int CODE_730000 = 730000;
    public static final int CODE_730001 = 730001;
    public static final int CODE_730002 = 730002;
    public static final int CODE_730003 = 730003;
    public static final int CODE_730004 = 730004;

    /**
     * HttpClient.HttpResultCallback writes a literal 0 on success, which equals this constant.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1101 = 1101;
    public static final int CODE_1201 = 1201;
    public static final int CODE_1202 = 1202;
    public static final int CODE_1301 = 1301;
    /**
     * Has the same value as CODE_6999 below. Because constants compare by value, the two names
     * cannot be told apart at runtime, and one switch cannot list both as case labels because that
     * is a duplicate-label compile error.
     */
    public static final int CODE_6999_ALT = 6999;

    /**
     * 10002 is skipped: the group runs 10001, then 10003 through 10007.
     */
    public static final int CODE_10001 = 10001;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10007 = 10007;

    /**
     * The 400n and 70000n constants are interleaved only in declaration order. Their values do not
     * derive from each other, so moving these lines changes nothing at runtime.
     */
    public static final int CODE_700000 = 700000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_700001 = 700001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_700002 = 700002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_700003 = 700003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_700004 = 700004;
    public static final int CODE_4005 = 4005;
    public static final int CODE_700005 = 700005;
    public static final int CODE_4006 = 4006;
    public static final int CODE_700006 = 700006;
    public static final int CODE_4007 = 4007;
    public static final int CODE_700007 = 700007;

    /**
     * 4008–4012 continue the 4001–4007 values above without a gap.
     */
    public static final int CODE_4008 = 4008;
    public static final int CODE_4009 = 4009;
    public static final int CODE_4010 = 4010;
    public static final int CODE_4011 = 4011;
    public static final int CODE_4012 = 4012;

    /**
     * 4051–4057 form a separate group after a gap that follows 4012.
     */
    public static final int CODE_4051 = 4051;
    public static final int CODE_4052 = 4052;
    public static final int CODE_4053 = 4053;
    public static final int CODE_4054 = 4054;
    public static final int CODE_4055 = 4055;
    public static final int CODE_4056 = 4056;
    public static final int CODE_4057 = 4057;

    public static final int CODE_5001 = 5001;
    public static final int CODE_5002 = 5002;
    public static final int CODE_5003 = 5003;
    public static final int CODE_5004 = 5004;
    public static final int CODE_5005 = 5005;
    public static final int CODE_5006 = 5006;
    public static final int CODE_5007 = 5007;

    /**
     * 6999 through 7022 are consecutive apart from 65536. It is declared between 7003 and 7004 but
     * lies far outside that range, so do not assume this block is sorted.
     */
    public static final int CODE_6999 = 6999;
    public static final int CODE_7000 = 7000;
    /**
     * HttpClient's MultiVideoResult starts with this value and keeps it when a response carries no
     * body bytes.
     */
    public static final int CODE_7001 = 7001;
    public static final int CODE_7002 = 7002;
    public static final int CODE_7003 = 7003;
    public static final int CODE_65536 = 65536;
    public static final int CODE_7004 = 7004;
    public static final int CODE_7005 = 7005;
    public static final int CODE_7006 = 7006;
    public static final int CODE_7007 = 7007;
    public static final int CODE_7008 = 7008;
    public static final int CODE_7009 = 7009;
    public static final int CODE_7010 = 7010;
    public static final int CODE_7011 = 7011;
    public static final int CODE_7012 = 7012;
    public static final int CODE_7013 = 7013;
    public static final int CODE_7014 = 7014;

    /**
     * 7015–7022 continue the 7000–7014 run above without a gap.
     */
    public static final int CODE_7015 = 7015;
    public static final int CODE_7016 = 7016;
    public static final int CODE_7017 = 7017;
    public static final int CODE_7018 = 7018;
    public static final int CODE_7019 = 7019;
    public static final int CODE_7020 = 7020;
    public static final int CODE_7021 = 7021;
    public static final int CODE_7022 = 7022;
}
