/*
 * Holds the SDK's shared constants as fixed strings and ints: the REST base address, party type
 * codes, password-box display codes, certificate flags, and algorithm names, key lengths and
 * numeric algorithm codes.
 */
package com.melnorix.mobilesdk;

public class Constants {
    /**
     * Ends with a slash, so resource paths can be appended directly.
     */
    public static final String URL = "http://cloudsign.example:5480/cloudsign/resource/rest/v1/shared/";

    /**
     * Each password-box code below is a type code followed by 0 without a device or 1 with one, so
     * enterprise with a device gives 21.
     */
    public static final String TYPE_PERSON = "1";

    public static final String TYPE_ENTERPRISE = "2";

    public static final String TYPE_INSTITUTION = "3";

    /**
     * 个人口令框是否显示-无机具
     */
    public static final String PERSON_SINGLE = "10";

    /**
     * 个人口令框是否显示-有机具
     */
    public static final String PERSON_DOUBLE = "11";

    /**
     * 企业口令框是否显示-无机具
     */
    public static final String ENTERPRISE_SINGLE = "20";

    /**
     * 企业口令框是否显示-有机具
     */
    public static final String ENTERPRISE_DOUBLE = "21";

    /**
     * 事业单位口令框是否显示-无机具
     */
    public static final String INSTITUTION_SINGLE = "30";

    /**
     * 事业单位口令框是否显示-有机具
     */
    public static final String INSTITUTION_DOUBLE = "31";

    /**
     * 口令框显示
     */
    public static final String PW_BOX_YES = "10";

    /**
     * 口令框不显示
     */
    public static final String PW_BOX_NO = "11";


    public static final int FLAG_SIGN_CERT = 1;

    public static final int FLAG_ENC_CERT = 2;

    public static final String ALG_RSA = "RSA";

    public static final String LEN_RSA_1024 = "1024";

    public static final String LEN_RSA_2048 = "2048";

    /**
     * Codes repeat across groups: 101 is both RSA1024 and 3DES, and 103 is both SM1 and SM2, so a
     * code alone does not tell which constant was meant.
     */
    public static final String ALGORITHM_RSA1024 = "101";

    public static final String ALGORITHM_RSA2048 = "102";

    public static final String ALGORITHM_SM1 = "103";

    public static final String ALG_SM2 = "SM2";

    public static final String LEN_SM2 = "256";

    public static final String ALGORITHM_SM2 = "103";

    public static final String ALGORITHM_3DES = "101";

    public static final String ALGORITHM_DES = "102";

    public static final String ALGORITHM_SM4 = "104";

}
