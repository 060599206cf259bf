/*
 * Validates certificate and signing requests from a host app, forwards them to two HTTP back ends,
 * and hands results to caller-supplied callback interfaces instead of returning them. getInstance
 * must run before anything else, because it fills the static context that the instance methods and
 * the static SharedPreferences helpers all read. The two *ToSNCA methods check their input, post
 * the business type, package name and encoded container ID to a verification service, and stop
 * with that service's ret and msg when ret is non-zero. Otherwise they call NativeMethod, and for
 * business type 1007 they also post the signing certificate to an analysis service. certManagerAPI
 * and applicationManagerAPI validate a RestRequest, stamp the package name into it, build nested
 * JSON bodies and post them asynchronously with OkHttpUtils, chaining follow-up calls for some
 * response codes. An agent phone number saved when a certificate is applied for is read back later
 * to gate renewal and signing.
 */
package com.melnorix.mobilesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melnorix.mobilesdk.interfaces.AppSynResultVo;
import com.melnorix.mobilesdk.interfaces.CertSynResultVo;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.ApplicationInfo;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertResultVo;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;
import com.melnorix.mobilesdk.sdkvo.ResultVo;
import com.melnorix.mobilesdk.sdkvo.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance fields. Every method, static or not, works through the static context and
 * the static key and file-name constants, so all instances behave the same.
 */
public class SNCAmobileSDK {

    /**
     * SharedPreferences key under which httpRA stores the raw server response, inside a
     * preferences file named after the certificate container ID. Pass the same container ID and
     * this key to getObjData to read that response back. The field is public and not final, so
     * code elsewhere can change the key used for later writes.
     */
    public static String RESUILTVO = "1000";//返回结果
    /**
     * Key for the agent phone number. Case 3001 writes it, case 3002 compares it with the request,
     * and case 4001 requires it to be non-empty.
     */
    private static String MOBILE = "MOBILE";
    /**
     * Preferences file name that holds the MOBILE entry. It is separate from the per-container
     * files that httpRA writes.
     */
    private static String USER_INFO = "USER_INFO";
    /**
     * Replaced on every getInstance call, never reused, so it only ever refers to the most
     * recently built instance.
     */
    private static SNCAmobileSDK shieldSdk = null;
    /**
     * Static, so it is shared by all instances and by the static storage helpers. It stays null
     * until the first getInstance call, and saveStrData, getStrData and getObjData would throw
     * NullPointerException if called before then.
     */
    private static Context context;
    private static CertResultVo certResultVo = new CertResultVo(9999, "系统异常", "");

    /**
     * Writes the static context through this. getInstance has already stored the same application
     * context, so the two assignments agree.
     */
    private SNCAmobileSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param context 上下文
     * @return sdk实例
     */
    public static SNCAmobileSDK getInstance(Context context) {
        // Storing the application context rather than the passed Activity or Service keeps the
        // static field independent of that component's lifecycle. A later call with another
        // context overwrites it for every instance.
        SNCAmobileSDK.context = context.getApplicationContext();
        // Builds a new instance on each call instead of reusing shieldSdk. Since instances carry
        // no own state, holding an older instance is equivalent to holding the newest one.
        shieldSdk = new SNCAmobileSDK(context);
        return shieldSdk;
    }

    /*******************************************************************************************************************************************************************************************************************************
     * @param userInfo         用户证书信息
     * @param businessType     业务类型
     * @param reqTime          请求时间
     * @param SNCAbusinessNo   业务流水号
     * @param businessCode     第三方app提交的业务代码
     * @param certSynResultVo  接口回调返回数据
     *******************************************************************************************************************************************************************************************************************************/
    public void mobileCertRequestToSNCA(UserInfo userInfo, final int businessType, String reqTime, final String SNCAbusinessNo, final String businessCode, final CertSynResultVo certSynResultVo) {

        // The try covers validation, the package lookup, both HTTP exchanges and the native call,
        // and any exception turns into code 9999. Every callback here is a direct call, so the
        // caller gets its result on the calling thread before this method returns. If the callback
        // itself throws inside the try, the catch invokes it a second time with 9999.
        try {


            /** 参数合法性校验
             * 1：证书容器名
             * 2：证书类型
             * 3：算法类型
             * 4：证书pin密码
             * 5:新证书PIN码（只有证书解锁时才进行验证）
             * 6：用户类型
             * 7：用户来源
             * 8：用户姓名
             * 9：证件类型
             * 10：证件号
             * 11：社会信用代码（只有当用户类型是企业或机构时才进行验证）
             * 12:纳税人识别号（只有当用户类型是企业和机构时才进行验证）
             */
            if (userInfo.getCertContainerID() == null || userInfo.getCertContainerID().isEmpty()) {
                // Each check returns at the first failure with code 2001 and a message naming the
                // field, so only the first problem in the order listed above is reported. A null
                // userInfo throws NullPointerException here and is reported as 9999.
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "容器名不能为空", SNCAbusinessNo));
                return;
            }
            // The certificate type must equal one of six exact strings: 10, 11, 20, 21, 30 or 31.
            // Values such as "12" or " 10" with a leading space are rejected, since equals does no
            // trimming.
            if (userInfo.getCertType() == null || (!userInfo.getCertType().equals("10") && !userInfo.getCertType().equals("11") && !userInfo.getCertType().equals("20") && !userInfo.getCertType().equals("21") && !userInfo.getCertType().equals("30") && !userInfo.getCertType().equals("31"))) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "证书类型非法", SNCAbusinessNo));
                return;
            }
            // The algorithm must be exactly "101", "102" or "103".
            if (userInfo.getAlgorithm() == null || (!userInfo.getAlgorithm().equals("101") && !userInfo.getAlgorithm().equals("102") && !userInfo.getAlgorithm().equals("103"))) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "算法类型非法", SNCAbusinessNo));
                return;
            }
            // The empty test must come before isNumeric, because isNumeric's pattern accepts an
            // empty string.
            if (userInfo.getOldSNCAPin() == null || userInfo.getOldSNCAPin().isEmpty()) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "证书密码不能为空", SNCAbusinessNo));
                return;
            } else {
                // The PIN must be exactly six characters, all digits. For example, "1234567" fails
                // the length test and "12345a" fails isNumeric.
                if (!(userInfo.getOldSNCAPin().length() == 6) || !isNumeric(userInfo.getOldSNCAPin())) {
                    certSynResultVo.certSynCallBack(new CertResultVo(2001, "证书密码必须是六位数字", SNCAbusinessNo));
                    return;
                }
            }
            // Only business type 1005 reads the new PIN. For other types getSNCAPin is neither
            // checked nor used in this method.
            if (businessType == 1005) {//只有证书解锁时才进行验证
                if (userInfo.getSNCAPin() == null || userInfo.getSNCAPin().isEmpty()) {
                    certSynResultVo.certSynCallBack(new CertResultVo(2001, "新证书密码不能为空", SNCAbusinessNo));
                    return;
                } else {
                    if (!(userInfo.getSNCAPin().length() == 6) || !isNumeric(userInfo.getSNCAPin())) {
                        certSynResultVo.certSynCallBack(new CertResultVo(2001, "新证书密码必须是六位数字", SNCAbusinessNo));
                        return;
                    }
                }
            }
            // The user type must be "1", "2" or "3". Types 2 and 3 also need the society code and
            // the taxpayer number checked below.
            if (userInfo.getUserType() == null || (!userInfo.getUserType().equals("1") && !userInfo.getUserType().equals("2") && !userInfo.getUserType().equals("3"))) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "用户类型非法", SNCAbusinessNo));
                return;
            }
            if (userInfo.getUserSource() == null || userInfo.getUserSource().isEmpty()) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "用户来源不能为空", SNCAbusinessNo));
                return;
            }
            if (userInfo.getName() == null || userInfo.getName().isEmpty()) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "用户名不能为空", SNCAbusinessNo));
                return;
            }
            if (userInfo.getCardType() == null || userInfo.getCardType().isEmpty()) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "证件类型不能为空", SNCAbusinessNo));
                return;
            }
            if (userInfo.getCardNum() == null || userInfo.getCardNum().isEmpty()) {
                certSynResultVo.certSynCallBack(new CertResultVo(2001, "证件号不能为空", SNCAbusinessNo));
                return;
            }
            // getUserType cannot be null at this point, because the check above already returned
            // on null, so these equals calls are safe from NullPointerException.
            if (userInfo.getUserType().equals("2") || userInfo.getUserType().equals("3")) {
                if (userInfo.getSocietyCode() == null || userInfo.getSocietyCode().isEmpty()) {
                    certSynResultVo.certSynCallBack(new CertResultVo(2001, "社会信用代码不能为空", SNCAbusinessNo));
                    return;
                }
                if (userInfo.getTaxpayerNum() == null || userInfo.getTaxpayerNum().isEmpty()) {
                    certSynResultVo.certSynCallBack(new CertResultVo(2001, "纳税人识别号不能为空", SNCAbusinessNo));
                    return;
                }
            }
            //用户信息赋值
            String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;

            //证书合法性验证
            String URL = "http://203.0.113.74:18881/mobileCertServer/v1/mobilecert/mobileVerifyRequestToSNCA";

            // Form fields for the verification call. The package name goes in as businessCode,
            // while the businessCode parameter only reaches NativeMethod. The container ID is
            // URL-encoded, and it is known to be non-empty from the first check, so URLEncoder
            // receives no null.
            Map<String, String> sncaCertVO = new HashMap<String, String>();
            //业务类型
            sncaCertVO.put("businessType", String.valueOf(businessType));
            //业务码
            sncaCertVO.put("businessCode", packageName);
            //证书容器名
            sncaCertVO.put("certContainerID", URLEncoder.encode(userInfo.getCertContainerID(), "UTF-8"));

            // postRequset returns the response body as a string that is parsed immediately. A null
            // or non-JSON body makes the JSONObject constructor throw, and the caller gets 9999.
            HttpConnectionUtil http = new HttpConnectionUtil();
            String temp = http.postRequset(URL, sncaCertVO);//上传至服务器进行验证
            JSONObject json = new JSONObject(temp);// 转换JSONObject
            // getInt and getString throw JSONException when ret or msg is missing, which also ends
            // in the 9999 callback.
            int ret = json.getInt("ret");// 错误码
            String msg = json.getString("msg");// 错误信息
            // A non-zero ret stops the flow before NativeMethod runs. The server's ret is passed
            // through and its msg is URL-decoded first. On ret 0 the message is not used.
            if (ret != 0) {
                msg = URLDecoder.decode(msg, "UTF-8");
                certSynResultVo.certSynCallBack(new CertResultVo(ret, msg, SNCAbusinessNo));
                return;
            } else {
                // Business type 1007 adds a second server step that parses the certificate
                // NativeMethod produced. All other types forward the native result directly.
                if (businessType == 1007) {//证书绑定
                    // NativeMethod receives the absolute path of the app's private files
                    // directory. The CertResultVo it returns is then filled in place instead of
                    // building a new object.
                    CertResultVo certResult = NativeMethod.certRequert(userInfo, businessType, reqTime, SNCAbusinessNo, businessCode, context.getFilesDir().getAbsolutePath());
                    //证书解析接口
                    sncaCertVO.clear();
                    // Analysis request fields: an empty trust number, the signing certificate from
                    // the native result, and which set to "1". The same map is cleared and
                    // refilled, so none of the verification fields leak into this request.
                    sncaCertVO.put("trustNum", "");//信任号
                    sncaCertVO.put("cert", certResult.getSignCert());//证书
                    sncaCertVO.put("which", "1");//证书参数
                    String URL2 = "http://203.0.113.74:18881/mobileCertServer/v1/ca/analyze";
                    String analyzeJson = http.postRequset(URL2, sncaCertVO);// 上传至服务器进行验证
                    JSONObject json2 = new JSONObject(analyzeJson);// 转换JSONObject
                    // The analysis ret and the decoded msg overwrite whatever ret and msg the
                    // native call set, so the callback reports the analysis outcome, not the
                    // native one.
                    int ret2 = json2.getInt("ret");// 错误码
                    String msg2 = json2.getString("msg");// 错误信息
                    msg = URLDecoder.decode(msg2, "UTF-8");
                    certResult.setRet(ret2);
                    certResult.setMsg(msg);
                    certResult.setSNCAbusinessNo(SNCAbusinessNo);
                    // On success the data object and all seven keys must be present. A missing key
                    // throws JSONException, and the caller then gets a fresh 9999 result instead
                    // of this partly filled one.
                    if (ret2 == 0) {
                        JSONObject obj = json2.getJSONObject("data");
                        certResult.setSubject(obj.getString("subject"));
                        // The certificate's keyUsage value from the response is what gets stored
                        // through setTrustNum.
                        certResult.setTrustNum(obj.getString("keyUsage"));
                        certResult.setSerialNumber(obj.getString("serialNumber"));
                        certResult.setIssuer(obj.getString("issuer"));
                        certResult.setStartDate(obj.getString("startDate"));
                        certResult.setEndDate(obj.getString("endDate"));
                        certResult.setAlgorithm(obj.getString("algorithm"));
                        certSynResultVo.certSynCallBack(certResult);
                    } else {
                        // On analysis failure the caller still receives the native fields such as
                        // the signing certificate, now carrying the analysis error code and
                        // message.
                        certSynResultVo.certSynCallBack(certResult);
                        return;
                    }
                } else {
                    // For types other than 1007, only the business number is overwritten. ret, msg
                    // and every other field come from NativeMethod as returned.
                    CertResultVo certResult = NativeMethod.certRequert(userInfo, businessType, reqTime, SNCAbusinessNo, businessCode, context.getFilesDir().getAbsolutePath());
                    certResult.setSNCAbusinessNo(SNCAbusinessNo);
                    certSynResultVo.certSynCallBack(certResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 9999 covers every exception in the try, from a missing package entry to JSON
            // parsing, always with the caller's business number.
            certSynResultVo.certSynCallBack(new CertResultVo(9999, "系统异常", SNCAbusinessNo));
        }

    }

    /********************************************************************************************************************************
     * 证书应用请求
     *
     * @param appInfo                              证书请求参数
     * @param businessType                         业务类型
     * @param reqTime                              ：请求时间
     * @param SNCAbusinessNo                       ：业务流水号
     * @param businessCode                         ：第三方app提交的业务代码
     * @param appSynResultVo                       ：接口回调返回数据
     ********************************************************************************************************************************/
    public void mobileApplicationRequestToSNCA(final ApplicationInfo appInfo, final int businessType, String reqTime, final String SNCAbusinessNo, final String businessCode, final AppSynResultVo appSynResultVo) {

        // Follows the same verify-then-native pattern as the certificate method, but reports
        // through ResultVo and appSynCallBack. It makes no user-type or identity checks. Callbacks
        // are direct calls made before this method returns.
        try {

            /** 参数合法性校验
             * 1：容器名
             * 2：证书类型
             * 3：算法类型
             * 4：证书pin密码
             * 5:签名原文
             */
            if (appInfo.getCertContainerID() == null || appInfo.getCertContainerID().isEmpty()) {
                appSynResultVo.appSynCallBack(new ResultVo(2001, "容器名不能为空", SNCAbusinessNo));
                return;
            }
            if (appInfo.getCertType() == null || (!appInfo.getCertType().equals("10") && !appInfo.getCertType().equals("11") && !appInfo.getCertType().equals("20") && !appInfo.getCertType().equals("21") && !appInfo.getCertType().equals("30") && !appInfo.getCertType().equals("31"))) {
                appSynResultVo.appSynCallBack(new ResultVo(2001, "证书类型非法", SNCAbusinessNo));
                return;
            }
            if (appInfo.getAlgorithm() == null || (!appInfo.getAlgorithm().equals("101") && !appInfo.getAlgorithm().equals("102") && !appInfo.getAlgorithm().equals("103"))) {
                appSynResultVo.appSynCallBack(new ResultVo(2001, "算法类型非法", SNCAbusinessNo));
                return;
            }
            // The PIN rule matches the certificate method: exactly six digits. For example,
            // "012345" passes and "12 345" fails isNumeric.
            if (appInfo.getOldSNCAPin() == null || appInfo.getOldSNCAPin().isEmpty()) {
                appSynResultVo.appSynCallBack(new ResultVo(2001, "证书密码不能为空", SNCAbusinessNo));
                return;
            } else {
                if (!(appInfo.getOldSNCAPin().length() == 6) || !isNumeric(appInfo.getOldSNCAPin())) {
                    appSynResultVo.appSynCallBack(new ResultVo(2001, "证书密码必须是六位数字", SNCAbusinessNo));
                    return;
                }
            }
            // The text to be signed only has to be non-empty here; its content is not inspected.
            if (appInfo.getContent() == null || appInfo.getContent().isEmpty()) {
                appSynResultVo.appSynCallBack(new ResultVo(2001, "签名原文不能为空", SNCAbusinessNo));
                return;
            }
            //用户信息赋值
            String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;

            // The same verification endpoint and the same three form fields as the certificate
            // path, so both flows pass the same server gate before any native work.
            String URL = "http://203.0.113.74:18881/mobileCertServer/v1/mobilecert/mobileVerifyRequestToSNCA";

            Map<String, String> sncaCertVO = new HashMap<String, String>();
            //业务类型
            sncaCertVO.put("businessType", String.valueOf(businessType));
            //业务码
            sncaCertVO.put("businessCode", packageName);
            //证书容器名
            sncaCertVO.put("certContainerID", URLEncoder.encode(appInfo.getCertContainerID(), "UTF-8"));

            HttpConnectionUtil http = new HttpConnectionUtil();
            String temp = http.postRequset(URL, sncaCertVO);//上传至服务器进行验证
            JSONObject json = new JSONObject(temp);// 转换JSONObject
            int ret = json.getInt("ret");// 错误码
            String msg = json.getString("msg");// 错误信息
            // A non-zero ret returns the decoded server message and skips NativeMethod entirely.
            if (ret != 0) {
                msg = URLDecoder.decode(msg, "UTF-8");
                appSynResultVo.appSynCallBack(new ResultVo(ret, msg, SNCAbusinessNo));
                return;
            } else {
                // There is no follow-up server call here; whatever appRequert returns is forwarded
                // after its business number is set.
                ResultVo resultVo = NativeMethod.appRequert(appInfo, businessType, reqTime, SNCAbusinessNo, businessCode, context.getFilesDir().getAbsolutePath());
                resultVo.setSNCAbusinessNo(SNCAbusinessNo);
                appSynResultVo.appSynCallBack(resultVo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try, including a null appInfo, becomes code 9999.
            appSynResultVo.appSynCallBack(new ResultVo(9999, "系统异常", SNCAbusinessNo));
        }

    }

    /**
     * @function certManagerAPI 证书管理API接口
     * @param certInfo      请求参数实体类
     * @param apiCode       API接口编号
     * @param response      回调返回信息
     */
    public void certManagerAPI(RestRequest<CertInfoReq> certInfo, int apiCode, SynCertResponse response) {
        // Three outcome timings apply. checkParameter failures (-10) and validation failures (-11)
        // call back before this method returns. A request that passes is posted asynchronously, so
        // its result arrives later through the OkHttp callback. Any exception on the synchronous
        // path becomes -13.
        try {
            RestResponse re = checkParameter(certInfo);
            if (re != null) {
                response.certSynCallBack(re);
                return;
            }
            String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            // Overwrites whatever userName the caller set with this app's package name. This
            // mutates the caller's RestRequest, which the chained callbacks in case 3001 read
            // again later.
            certInfo.setUserName(packageName);//用户信息赋值
            // An apiCode outside 3001 to 3005 reaches default and produces no callback at all.
            switch (apiCode) {
                case 3001://证书申请
                    CertInfoReq req = certInfo.getParameter();
                    // alg must be SM2 or RSA and len must be 256, 1024 or 2048, in any pairing.
                    // pin must be 1 to 15 characters, and isNull also rejects the literal text
                    // "null". certType is compared by reference with the boxed values 1, 2 and 3.
                    // agentNumber and idCode must also pass validateIdentityCard.
                    if (isNull(req.getAlg()) || !(req.getAlg().equals("SM2") || req.getAlg().equals("RSA"))
                            || isNull(req.getLen()) || !(req.getLen().equals("256") || req.getLen().equals("1024") || req.getLen().equals("2048"))
                            || isNull(req.getPin()) || !(req.getPin().length() < 16)
                            || isNull(req.getProvince())
                            || req.getCertType() == null || !(req.getCertType() == Integer.valueOf("1") || req.getCertType() == Integer.valueOf("2") || req.getCertType() == Integer.valueOf("3"))
                            || isNull(req.getCity()) || isNull(req.getAgent()) || isNull(req.getAgentTel()) || isNull(req.getAgentNumber()) || !validateIdentityCard(req.getAgentNumber()) || isNull(req.getClientName())
                            || isNull(req.getIdCode()) || !validateIdentityCard(req.getIdCode()) || isNull(req.getLegalPersonTel()) || isNull(req.getCompanyAdd()) || isNull(req.getPrjId())) {
                        // Every field failure shares code -11 and one generic message, so the
                        // caller cannot tell which field failed.
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        // certType 2 needs the four company fields checked at the next step. Types
                        // 2 and 3 both need the five organisation fields and a numeric
                        // companyType. Type 1 skips this whole block.
                        if (req.getCertType() == Integer.valueOf("2") || req.getCertType() == Integer.valueOf("3")) {
                            if (req.getCertType() == Integer.valueOf("2")) {
                                // Here companyType is only tested for presence, while
                                // registeredCapital must be all digits. For example, "500" passes
                                // and "5e2" fails.
                                if (isNull(req.getIndustryClassification()) || isNull(req.getCompanyType()) || isNull(req.getRegisteredCapital()) || !isNumeric(req.getRegisteredCapital()) || isNull(req.getLegalPerson())) {
                                    response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                    return;
                                }
                                json.put("companyType", req.getCompanyType());
                                json.put("industryClassification", req.getIndustryClassification());
                                json.put("registeredCapital", req.getRegisteredCapital());
                                json.put("legalPerson", req.getLegalPerson());
                            }
                            // companyType must be numeric for both types 2 and 3, although for
                            // type 3 its value is not added to the body. A type 2 request with
                            // companyType "A1" passes the check above and is rejected here.
                            if (isNull(req.getCreditCode()) || isNull(req.getRegisteredNo()) || isNull(req.getMecCode()) || isNull(req.getOrganization()) || isNull(req.getDepartment()) || isNull(req.getCompanyType()) || !isNumeric(req.getCompanyType())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", req.getCreditCode());
                            json.put("registeredNo", req.getRegisteredNo());
                            json.put("mecCode", req.getMecCode());
                            json.put("organization", req.getOrganization());
                            json.put("department", req.getDepartment());
                            // companyTel is added without any check, so a missing value is never
                            // reported as -11.
                            json.put("companyTel", req.getCompanyTel());

                        }
                        // The agent phone is stored before the request is sent, so it stays saved
                        // even if the service later rejects the application. Renewal compares
                        // against it and signing requires it.
                        saveStrData(USER_INFO, MOBILE, req.getAgentTel());
                        // Outer envelope: the authentication fields copied from the RestRequest,
                        // with the certificate fields nested under parameter.
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());

                        // Common fields are added to the same object that already holds any
                        // type-specific fields, producing one flat parameter object.
                        json.put("alg", req.getAlg());
                        json.put("len", req.getLen());
                        json.put("pin", req.getPin());
                        json.put("certType", req.getCertType());
                        json.put("province", req.getProvince());
                        json.put("city", req.getCity());
                        json.put("agent", req.getAgent());
                        json.put("agentTel", req.getAgentTel());
                        json.put("agentNumber", req.getAgentNumber());
                        json.put("clientName", req.getClientName());
                        json.put("idCode", req.getIdCode());
                        json.put("legalPersonTel", req.getLegalPersonTel());
                        json.put("companyAdd", req.getCompanyAdd());
                        json.put("prjId", req.getPrjId());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4001/1";//证书管理API接口
                        // Posts the JSON body with a 30 * 1000 = 30000 ms read timeout. The method
                        // returns right after this enqueue, and the outcome reaches the caller
                        // only through one of the two overrides below.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport failure or timeout gives -12 with an
                                // application-failed message. No retry is made.
                                RestResponse apiResponse = new RestResponse(-12, "申请证书失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String result, int id) {
                                try {
                                    // toObject returns null for an empty body, so getHead then
                                    // throws NullPointerException. That exception, like a Gson
                                    // parse error, is caught below and reported as -13.
                                    RestResponse apiResponse = (RestResponse) toObject(result.toString(), RestResponse.class);
                                    // Code -201 starts a three-step recovery: reset the PIN, then
                                    // on code 10 revoke the certificate, then on code 10 apply
                                    // again. Any other code at any step is forwarded as it stands
                                    // and ends the chain.
                                    if (apiResponse.getHead().getCode() == -201) {
                                        //返回-201时先重置密码，再注销证书并重新申请
                                        JSONObject json = new JSONObject();
                                        // The reset body carries the same envelope as the
                                        // application. Its parameter is reduced to the key
                                        // settings plus the identifiers chosen by certType.
                                        json.put("appKey", certInfo.getAppKey());
                                        json.put("userName", certInfo.getUserName());
                                        json.put("nonce", certInfo.getNonce());
                                        json.put("createTime", certInfo.getCreateTime());
                                        json.put("passwdDigest", certInfo.getPasswdDigest());
                                        json.put("groupType", certInfo.getGroupType());

                                        // Reads the parameter again from the captured RestRequest.
                                        // This is the same object already validated, so it carries
                                        // the same values unless the caller changed it meanwhile.
                                        CertInfoReq req = certInfo.getParameter();
                                        JSONObject json_1 = new JSONObject();
                                        json_1.put("alg", req.getAlg());
                                        json_1.put("len", req.getLen());
                                        // The request's own pin is the value sent to the reset
                                        // service.
                                        json_1.put("pin", req.getPin());
                                        json_1.put("certType", req.getCertType());
                                        // certType 2 sends creditCode, 1 sends idCode, and 3 sends
                                        // both, because type 3 matches both conditions.
                                        if (req.getCertType() == Integer.valueOf("2") || req.getCertType() == Integer.valueOf("3")) {
                                            json_1.put("creditCode", req.getCreditCode());
                                        }
                                        if (req.getCertType() == Integer.valueOf("1") || req.getCertType() == Integer.valueOf("3")) {
                                            json_1.put("idCode", req.getIdCode());
                                        }
                                        json.put("parameter", json_1);
                                        String content = json.toString();
                                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4008/1";//重置密码接口
                                        // Each request in the chain is started only from inside
                                        // the previous success callback, which is what enforces
                                        // the reset, revoke, reapply order.
                                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // A reset transport failure ends the chain with -12,
                                                // and no revocation is attempted.
                                                RestResponse apiResponse = new RestResponse(-12, "重置密码失败");
                                                response.certSynCallBack(apiResponse);
                                            }

                                            @Override
                                            public void onResponse(String result, int id) {
                                                try {
                                                    RestResponse apiResponse = (RestResponse) toObject(result.toString(), RestResponse.class);
                                                    // Code 10 is the only value treated as a successful
                                                    // reset. A null parse result fails this test, is
                                                    // forwarded to the caller as null, and no exception
                                                    // is raised.
                                                    if (apiResponse != null && apiResponse.getHead().getCode() == 10) {
                                                        //注销证书
                                                        CertInfoReq req = certInfo.getParameter();
                                                        // The revocation body is rebuilt with exactly the
                                                        // field set of the original application body, using
                                                        // the same conditional company fields.
                                                        JSONObject json = new JSONObject();
                                                        if (req.getCertType() == Integer.valueOf("2") || req.getCertType() == Integer.valueOf("3")) {
                                                            if (req.getCertType() == Integer.valueOf("2")) {
                                                                json.put("companyType", req.getCompanyType());
                                                                json.put("industryClassification", req.getIndustryClassification());
                                                                json.put("registeredCapital", req.getRegisteredCapital());
                                                                json.put("legalPerson", req.getLegalPerson());
                                                            }
                                                            json.put("creditCode", req.getCreditCode());
                                                            json.put("registeredNo", req.getRegisteredNo());
                                                            json.put("mecCode", req.getMecCode());
                                                            json.put("organization", req.getOrganization());
                                                            json.put("department", req.getDepartment());
                                                            json.put("companyTel", req.getCompanyTel());

                                                        }
                                                        JSONObject json2 = new JSONObject();
                                                        json2.put("appKey", certInfo.getAppKey());
                                                        json2.put("userName", certInfo.getUserName());
                                                        json2.put("nonce", certInfo.getNonce());
                                                        json2.put("createTime", certInfo.getCreateTime());
                                                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                                                        json2.put("groupType", certInfo.getGroupType());

                                                        json.put("alg", req.getAlg());
                                                        json.put("len", req.getLen());
                                                        json.put("pin", req.getPin());
                                                        json.put("certType", req.getCertType());
                                                        json.put("province", req.getProvince());
                                                        json.put("city", req.getCity());
                                                        json.put("agent", req.getAgent());
                                                        json.put("agentTel", req.getAgentTel());
                                                        json.put("agentNumber", req.getAgentNumber());
                                                        json.put("clientName", req.getClientName());
                                                        json.put("idCode", req.getIdCode());
                                                        json.put("legalPersonTel", req.getLegalPersonTel());
                                                        json.put("companyAdd", req.getCompanyAdd());
                                                        json.put("prjId", req.getPrjId());
                                                        json2.put("parameter", json);

                                                        String content = json2.toString();
                                                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4007/1";//注销证书
                                                        // The revocation is posted to the same service path
                                                        // that case 3003 uses directly.
                                                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                RestResponse apiResponse = new RestResponse(-12, "注销证书失败");
                                                                response.certSynCallBack(apiResponse);
                                                            }

                                                            @Override
                                                            public void onResponse(String result, int id) {
                                                                try {
                                                                    RestResponse apiResponse = (RestResponse) toObject(result.toString(), RestResponse.class);
                                                                    if (apiResponse != null && apiResponse.getHead().getCode() == 10) {
                                                                        //证书申请服务
                                                                        CertInfoReq req = certInfo.getParameter();
                                                                        // The new application body matches the first one
                                                                        // field for field, including the same pin, so the
                                                                        // chain resubmits the original request unchanged.
                                                                        JSONObject json = new JSONObject();
                                                                        if (req.getCertType() == Integer.valueOf("2") || req.getCertType() == Integer.valueOf("3")) {
                                                                            if (req.getCertType() == Integer.valueOf("2")) {
                                                                                json.put("companyType", req.getCompanyType());
                                                                                json.put("industryClassification", req.getIndustryClassification());
                                                                                json.put("registeredCapital", req.getRegisteredCapital());
                                                                                json.put("legalPerson", req.getLegalPerson());
                                                                            }
                                                                            json.put("creditCode", req.getCreditCode());
                                                                            json.put("registeredNo", req.getRegisteredNo());
                                                                            json.put("mecCode", req.getMecCode());
                                                                            json.put("organization", req.getOrganization());
                                                                            json.put("department", req.getDepartment());
                                                                            json.put("companyTel", req.getCompanyTel());

                                                                        }
                                                                        JSONObject json2 = new JSONObject();
                                                                        json2.put("appKey", certInfo.getAppKey());
                                                                        json2.put("userName", certInfo.getUserName());
                                                                        json2.put("nonce", certInfo.getNonce());
                                                                        json2.put("createTime", certInfo.getCreateTime());
                                                                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                                                                        json2.put("groupType", certInfo.getGroupType());

                                                                        json.put("alg", req.getAlg());
                                                                        json.put("len", req.getLen());
                                                                        json.put("pin", req.getPin());
                                                                        json.put("certType", req.getCertType());
                                                                        json.put("province", req.getProvince());
                                                                        json.put("city", req.getCity());
                                                                        json.put("agent", req.getAgent());
                                                                        json.put("agentTel", req.getAgentTel());
                                                                        json.put("agentNumber", req.getAgentNumber());
                                                                        json.put("clientName", req.getClientName());
                                                                        json.put("idCode", req.getIdCode());
                                                                        json.put("legalPersonTel", req.getLegalPersonTel());
                                                                        json.put("companyAdd", req.getCompanyAdd());
                                                                        json.put("prjId", req.getPrjId());
                                                                        json2.put("parameter", json);
                                                                        String content = json2.toString();
                                                                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4001/1";//证书管理API接口
                                                                        // The final application call sits at the end of the
                                                                        // chain and does not inspect the response code, so a
                                                                        // second -201 here is returned to the caller with no
                                                                        // further recovery.
                                                                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                                                                            @Override
                                                                            public void onError(Call call, Exception e, int id) {
                                                                                RestResponse apiResponse = new RestResponse(-12, "申请证书失败");
                                                                                response.certSynCallBack(apiResponse);
                                                                            }

                                                                            @Override
                                                                            public void onResponse(String json, int id) {
                                                                                try {
                                                                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                                                                    // Whatever the second application returns, including
                                                                                    // a null from an empty body, goes straight to the
                                                                                    // caller.
                                                                                    response.certSynCallBack(apiResponse);
                                                                                } catch (Exception ex) {
                                                                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                                                                }
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // A revocation code other than 10 is returned as it
                                                                        // stands, and no new application is made.
                                                                        response.certSynCallBack(apiResponse);
                                                                    }
                                                                } catch (Exception ex) {
                                                                    RestResponse apiResponse = new RestResponse(-13, "系统异常");
                                                                    response.certSynCallBack(apiResponse);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // A reset code other than 10 is passed back to the
                                                        // caller without revoking.
                                                        response.certSynCallBack(apiResponse);
                                                    }
                                                } catch (Exception ex) {
                                                    RestResponse apiResponse = new RestResponse(-13, "系统异常");
                                                    response.certSynCallBack(apiResponse);
                                                }
                                            }
                                        });
                                    } else {
                                        // Every first-application code except -201, success
                                        // included, is delivered unchanged.
                                        response.certSynCallBack(apiResponse);
                                    }
                                } catch (Exception ex) {
                                    // Covers JSON building and parsing failures on the first
                                    // response, including the NullPointerException from an empty
                                    // body.
                                    RestResponse apiResponse = new RestResponse(-13, "系统异常");
                                    response.certSynCallBack(apiResponse);
                                }
                            }
                        });
                    }
                    break;

                case 3002://证书延期
                    // Renewal repeats the application's field rules exactly, including both
                    // identity-number checks.
                    CertInfoReq renewReq = certInfo.getParameter();
                    if (isNull(renewReq.getAlg()) || !(renewReq.getAlg().equals("SM2") || renewReq.getAlg().equals("RSA"))
                            || isNull(renewReq.getLen()) || !(renewReq.getLen().equals("256") || renewReq.getLen().equals("1024") || renewReq.getLen().equals("2048"))
                            || isNull(renewReq.getPin())
                            || !(renewReq.getPin().length() < 16)
                            || isNull(renewReq.getProvince())
                            || renewReq.getCertType() == null || !(renewReq.getCertType() == Integer.valueOf("1") || renewReq.getCertType() == Integer.valueOf("2") || renewReq.getCertType() == Integer.valueOf("3"))
                            || isNull(renewReq.getCity()) || isNull(renewReq.getAgent()) || isNull(renewReq.getAgentTel()) || isNull(renewReq.getAgentNumber()) || !validateIdentityCard(renewReq.getAgentNumber()) || isNull(renewReq.getClientName())
                            || isNull(renewReq.getIdCode()) || !validateIdentityCard(renewReq.getIdCode()) || isNull(renewReq.getLegalPersonTel()) || isNull(renewReq.getCompanyAdd()) || isNull(renewReq.getPrjId())) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        if (renewReq.getCertType() == Integer.valueOf("2") || renewReq.getCertType() == Integer.valueOf("3")) {
                            if (renewReq.getCertType() == Integer.valueOf("2")) {
                                if (isNull(renewReq.getIndustryClassification()) || isNull(renewReq.getCompanyType()) || isNull(renewReq.getRegisteredCapital()) || !isNumeric(renewReq.getRegisteredCapital()) || isNull(renewReq.getLegalPerson())) {
                                    response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                    return;
                                }
                                json.put("companyType", renewReq.getCompanyType());
                                json.put("industryClassification", renewReq.getIndustryClassification());
                                json.put("registeredCapital", renewReq.getRegisteredCapital());
                                json.put("legalPerson", renewReq.getLegalPerson());
                            }
                            if (isNull(renewReq.getCreditCode()) || isNull(renewReq.getRegisteredNo()) || isNull(renewReq.getMecCode()) || isNull(renewReq.getOrganization()) || isNull(renewReq.getDepartment()) || isNull(renewReq.getCompanyType()) || !isNumeric(renewReq.getCompanyType())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", renewReq.getCreditCode());
                            json.put("registeredNo", renewReq.getRegisteredNo());
                            json.put("mecCode", renewReq.getMecCode());
                            json.put("organization", renewReq.getOrganization());
                            json.put("department", renewReq.getDepartment());
                            json.put("companyTel", renewReq.getCompanyTel());
                        }

                        // getStrData returns "" when nothing was saved, so renewal fails with -12
                        // unless case 3001 on this install saved the same agent phone. For
                        // example, if phone A was saved and the renewal sends phone B, the request
                        // stops here. This check runs after the body has been built but before
                        // anything is sent.
                        if (!getStrData(USER_INFO, MOBILE).equals(renewReq.getAgentTel())) {
                            response.certSynCallBack(new RestResponse(-12, "请在申请证书的移动设备上进行此操作"));
                            return;
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", renewReq.getAlg());
                        json.put("len", renewReq.getLen());
                        json.put("pin", renewReq.getPin());
                        json.put("certType", renewReq.getCertType());
                        json.put("province", renewReq.getProvince());
                        json.put("city", renewReq.getCity());
                        json.put("agent", renewReq.getAgent());
                        json.put("agentTel", renewReq.getAgentTel());
                        json.put("agentNumber", renewReq.getAgentNumber());
                        json.put("clientName", renewReq.getClientName());
                        json.put("idCode", renewReq.getIdCode());
                        json.put("legalPersonTel", renewReq.getLegalPersonTel());
                        json.put("companyAdd", renewReq.getCompanyAdd());
                        json.put("prjId", renewReq.getPrjId());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4006/1";//证书管理API接口
                        // Posts to the renewal service. This response is not inspected for any
                        // code, so the caller receives it as parsed.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport failure gives -12 with a renewal-failed message.
                                RestResponse apiResponse = new RestResponse(-12, "延期证书失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    // A null result from an empty body is forwarded as null. Only
                                    // a parse exception becomes -13.
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });
                    }
                    break;
                case 3003://证书注销
                    // Revocation applies the same validation as the application but has no
                    // device-phone check, unlike renewal.
                    CertInfoReq unregReq = certInfo.getParameter();//注销证书
                    if (isNull(unregReq.getAlg()) || !(unregReq.getAlg().equals("SM2") || unregReq.getAlg().equals("RSA"))
                            || isNull(unregReq.getLen()) || !(unregReq.getLen().equals("256") || unregReq.getLen().equals("1024") || unregReq.getLen().equals("2048"))
                            || isNull(unregReq.getPin())
                            || !(unregReq.getPin().length() < 16)
                            || isNull(unregReq.getProvince())
                            || unregReq.getCertType() == null || !(unregReq.getCertType() == Integer.valueOf("1") || unregReq.getCertType() == Integer.valueOf("2") || unregReq.getCertType() == Integer.valueOf("3"))
                            || isNull(unregReq.getCity()) || isNull(unregReq.getAgent()) || isNull(unregReq.getAgentTel()) || isNull(unregReq.getAgentNumber()) || !validateIdentityCard(unregReq.getAgentNumber()) || isNull(unregReq.getClientName())
                            || isNull(unregReq.getIdCode()) || !validateIdentityCard(unregReq.getIdCode()) || isNull(unregReq.getLegalPersonTel()) || isNull(unregReq.getCompanyAdd()) || isNull(unregReq.getPrjId())) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {

                        JSONObject json = new JSONObject();
                        if (unregReq.getCertType() == Integer.valueOf("2") || unregReq.getCertType() == Integer.valueOf("3")) {
                            if (unregReq.getCertType() == Integer.valueOf("2")) {
                                if (isNull(unregReq.getIndustryClassification()) || isNull(unregReq.getCompanyType()) || isNull(unregReq.getRegisteredCapital()) || !isNumeric(unregReq.getRegisteredCapital()) || isNull(unregReq.getLegalPerson())) {
                                    response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                    return;
                                }
                                json.put("companyType", unregReq.getCompanyType());
                                json.put("industryClassification", unregReq.getIndustryClassification());
                                json.put("registeredCapital", unregReq.getRegisteredCapital());
                                json.put("legalPerson", unregReq.getLegalPerson());
                            }
                            if (isNull(unregReq.getCreditCode()) || isNull(unregReq.getRegisteredNo()) || isNull(unregReq.getMecCode()) || isNull(unregReq.getOrganization()) || isNull(unregReq.getDepartment()) || isNull(unregReq.getCompanyType()) || !isNumeric(unregReq.getCompanyType())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", unregReq.getCreditCode());
                            json.put("registeredNo", unregReq.getRegisteredNo());
                            json.put("mecCode", unregReq.getMecCode());
                            json.put("organization", unregReq.getOrganization());
                            json.put("department", unregReq.getDepartment());
                            json.put("companyTel", unregReq.getCompanyTel());
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", unregReq.getAlg());
                        json.put("len", unregReq.getLen());
                        json.put("pin", unregReq.getPin());
                        json.put("certType", unregReq.getCertType());
                        json.put("province", unregReq.getProvince());
                        json.put("city", unregReq.getCity());
                        json.put("agent", unregReq.getAgent());
                        json.put("agentTel", unregReq.getAgentTel());
                        json.put("agentNumber", unregReq.getAgentNumber());
                        json.put("clientName", unregReq.getClientName());
                        json.put("idCode", unregReq.getIdCode());
                        json.put("legalPersonTel", unregReq.getLegalPersonTel());
                        json.put("companyAdd", unregReq.getCompanyAdd());
                        json.put("prjId", unregReq.getPrjId());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4007/1";//注销证书
                        // Posted directly to the revocation service with no chaining. Its result
                        // goes to the caller as parsed.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "注销证书失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });
                    }
                    break;
                case 3004://修改PIN码
                    CertInfoReq modifyReq = certInfo.getParameter();
                    // PIN change checks fewer fields: no province, agent or identity-number format
                    // checks. Both pin and newPin must be 1 to 15 characters.
                    if (isNull(modifyReq.getAlg()) || !(modifyReq.getAlg().equals("SM2") || modifyReq.getAlg().equals("RSA"))
                            || isNull(modifyReq.getLen()) || !(modifyReq.getLen().equals("256") || modifyReq.getLen().equals("1024") || modifyReq.getLen().equals("2048"))
                            || isNull(modifyReq.getPin()) || !(modifyReq.getPin().length() < 16)
                            || modifyReq.getCertType() == null || !(modifyReq.getCertType() == Integer.valueOf("1") || modifyReq.getCertType() == Integer.valueOf("2") || modifyReq.getCertType() == Integer.valueOf("3"))
                            || isNull(modifyReq.getNewPin()) || !(modifyReq.getNewPin().length() < 16)) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        // The identifier rules are split by certType. Type 2 needs creditCode,
                        // type 1 needs idCode, and type 3 needs both. A type 3 request with
                        // creditCode but no idCode passes this block and is rejected at the next
                        // one.
                        if (modifyReq.getCertType() == Integer.valueOf("2") || modifyReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(modifyReq.getCreditCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", modifyReq.getCreditCode());
                        }
                        if (modifyReq.getCertType() == Integer.valueOf("1") || modifyReq.getCertType() == Integer.valueOf("3")) {

                            if (isNull(modifyReq.getIdCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("idCode", modifyReq.getIdCode());
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", modifyReq.getAlg());
                        json.put("len", modifyReq.getLen());
                        json.put("pin", modifyReq.getPin());
                        json.put("certType", modifyReq.getCertType());
                        // The old pin and newPin travel together in one parameter object. No
                        // comparison between them is made here.
                        json.put("newPin", modifyReq.getNewPin());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4004/1";//证书管理API接口
                        // Posts to the PIN-change service and forwards its parsed response.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "修改PIN码失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });
                    }
                    break;
                case 3005://查看证书
                    CertInfoReq findReq = certInfo.getParameter();//查看证书
                    // Viewing needs no PIN. certFlag must be 1 or 2 and, like certType, is
                    // compared by reference against boxed values.
                    if (isNull(findReq.getAlg()) || !(findReq.getAlg().equals("SM2") || findReq.getAlg().equals("RSA"))
                            || isNull(findReq.getLen()) || !(findReq.getLen().equals("256") || findReq.getLen().equals("1024") || findReq.getLen().equals("2048"))
                            || findReq.getCertType() == null || !(findReq.getCertType() == Integer.valueOf("1") || findReq.getCertType() == Integer.valueOf("2") || findReq.getCertType() == Integer.valueOf("3"))
                            || findReq.getCertFlag() == null
                            || !(findReq.getCertFlag() == Integer.valueOf(1) || findReq.getCertFlag() == Integer.valueOf(2))) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        if (findReq.getCertType() == Integer.valueOf("2") || findReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(findReq.getCreditCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", findReq.getCreditCode());
                        }
                        if (findReq.getCertType() == Integer.valueOf("1") || findReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(findReq.getIdCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("idCode", findReq.getIdCode());
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", findReq.getAlg());
                        json.put("len", findReq.getLen());
                        json.put("certType", findReq.getCertType());
                        // certFlag is the only field specific to this case; identifiers follow the
                        // same certType rule as PIN change.
                        json.put("certFlag", findReq.getCertFlag());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4005/1";//证书管理API接口
                        // Posts to the certificate-view service. A transport failure is reported
                        // as -12.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "查看证书失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });
                    }

                    break;
                // No callback is made for an unknown code, so a caller waiting on one will never
                // hear back.
                default:
                    break;
            }
        } catch (Exception e) {
            // Catches only exceptions on the synchronous path. Exceptions inside the OkHttp
            // callbacks are handled by each callback's own catch.
            response.certSynCallBack(new RestResponse(-13, "系统异常"));
        }
    }



    //应用管理API接口
    public void applicationManagerAPI(RestRequest<AppInfoReq> certInfo, int apiCode, SynCertResponse response) {
        // Shares the envelope check and the package-name stamping with certManagerAPI, with the
        // same outcome timing: synchronous for -10 and -11, asynchronous for posted requests.
        try {
            RestResponse re = checkParameter(certInfo);
            if (re != null) {
                response.certSynCallBack(re);
                return;
            }
            String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            certInfo.setUserName(packageName);//用户信息赋值
            // An apiCode outside 4001, 4002, 4005 and 4006 produces no callback.
            switch (apiCode) {

                case 4001://移动签名
                    AppInfoReq appSignReq = certInfo.getParameter();
                    // There is no explicit null test on certType here. A null certType fails all
                    // three reference comparisons and is rejected anyway, because comparing two
                    // Integer references involves no unboxing. plaintext must be present.
                    if (isNull(appSignReq.getAlg()) || !(appSignReq.getAlg().equals("SM2") || appSignReq.getAlg().equals("RSA"))
                            || isNull(appSignReq.getLen()) || !(appSignReq.getLen().equals("256") || appSignReq.getLen().equals("1024") || appSignReq.getLen().equals("2048"))
                            || isNull(appSignReq.getPin())
                            || !(appSignReq.getPin().length() < 16)
                            || !(appSignReq.getCertType() == Integer.valueOf("1") || appSignReq.getCertType() == Integer.valueOf("2") || appSignReq.getCertType() == Integer.valueOf("3"))
                            || isNull(appSignReq.getPlaintext())
                            ) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        // Identifier rules as in certificate management: type 2 needs creditCode,
                        // type 1 needs idCode, and type 3 needs both.
                        if (appSignReq.getCertType() == Integer.valueOf("2") || appSignReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(appSignReq.getCreditCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", appSignReq.getCreditCode());
                        }
                        if (appSignReq.getCertType() == Integer.valueOf("1") || appSignReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(appSignReq.getIdCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("idCode", appSignReq.getIdCode());
                        }
                        //验证是不是申请证书的手机验证通过
                        String agentTel = getStrData(USER_INFO, MOBILE);
                        // Only checks that some phone was saved by an earlier application on this
                        // install. Unlike renewal, the saved value is not compared with anything
                        // in the request.
                        if (agentTel == null || agentTel.equals("")) {
                            response.certSynCallBack(new RestResponse(-12, "请在申请证书的移动设备上进行此操作"));
                            return;
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", appSignReq.getAlg());
                        json.put("len", appSignReq.getLen());
                        json.put("pin", appSignReq.getPin());
                        json.put("certType", appSignReq.getCertType());
                        json.put("plaintext", appSignReq.getPlaintext());
                        // The stored phone, not any value from the request, is what the signing
                        // service receives as agentTel.
                        json.put("agentTel", agentTel);
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4002/1";

                        // Posts to the signing service. A transport failure gives -12 with a
                        // signing-failed message.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "签名失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });

                    }
                    break;
                case 4002://验签
                    AppInfoReq appCheckSignReq = certInfo.getParameter();
                    if (isNull(appCheckSignReq.getAlg()) || !(appCheckSignReq.getAlg().equals("SM2") || appCheckSignReq.getAlg().equals("RSA"))
                            || isNull(appCheckSignReq.getLen()) || !(appCheckSignReq.getLen().equals("256") || appCheckSignReq.getLen().equals("1024") || appCheckSignReq.getLen().equals("2048"))
                            || isNull(appCheckSignReq.getPin())
                            || !(appCheckSignReq.getPin().length() < 16)
                            || !(appCheckSignReq.getCertType() == Integer.valueOf("1") || appCheckSignReq.getCertType() == Integer.valueOf("2") || appCheckSignReq.getCertType() == Integer.valueOf("3"))
                            || isNull(appCheckSignReq.getPlaintext())
                            || isNull(appCheckSignReq.getSignData())) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        if (appCheckSignReq.getCertType() == Integer.valueOf("2") || appCheckSignReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(appCheckSignReq.getCreditCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", appCheckSignReq.getCreditCode());
                        }
                        if (appCheckSignReq.getCertType() == Integer.valueOf("1") || appCheckSignReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(appCheckSignReq.getIdCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("idCode", appCheckSignReq.getIdCode());
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", appCheckSignReq.getAlg());
                        json.put("len", appCheckSignReq.getLen());
                        json.put("pin", appCheckSignReq.getPin());
                        json.put("certType", appCheckSignReq.getCertType());
                        json.put("plaintext", appCheckSignReq.getPlaintext());
                        json.put("signData", appCheckSignReq.getSignData());
                        json.put("cert", appCheckSignReq.getCert());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4003/1";

                        // Posts to the verification service with no device-phone check, and
                        // forwards the parsed response.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "验签失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });

                    }
                    break;
                case 4005://获取验证码
                    AppInfoReq getCheckCodeReq = certInfo.getParameter();
                    // Requesting a code checks only alg, len and certType, plus the identifiers
                    // below. No PIN is needed.
                    if (isNull(getCheckCodeReq.getAlg()) || !(getCheckCodeReq.getAlg().equals("SM2") || getCheckCodeReq.getAlg().equals("RSA"))
                            || isNull(getCheckCodeReq.getLen()) || !(getCheckCodeReq.getLen().equals("256") || getCheckCodeReq.getLen().equals("1024") || getCheckCodeReq.getLen().equals("2048"))
                            || !(getCheckCodeReq.getCertType() == Integer.valueOf("1") || getCheckCodeReq.getCertType() == Integer.valueOf("2") || getCheckCodeReq.getCertType() == Integer.valueOf("3"))) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        if (getCheckCodeReq.getCertType() == Integer.valueOf("2") || getCheckCodeReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(getCheckCodeReq.getCreditCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", getCheckCodeReq.getCreditCode());
                        }
                        if (getCheckCodeReq.getCertType() == Integer.valueOf("1") || getCheckCodeReq.getCertType() == Integer.valueOf("3")) {

                            if (isNull(getCheckCodeReq.getIdCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("idCode", getCheckCodeReq.getIdCode());
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", getCheckCodeReq.getAlg());
                        json.put("len", getCheckCodeReq.getLen());
                        json.put("certType", getCheckCodeReq.getCertType());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4009/1";

                        // Posts to the code-request service and forwards its parsed response.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "获取验证码失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String json, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                    response.certSynCallBack(apiResponse);
                                } catch (Exception ex) {
                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                }
                            }
                        });
                    }
                    break;
                case 4006://验证码校验
                    AppInfoReq verifyCheckReq = certInfo.getParameter();
                    if (isNull(verifyCheckReq.getAlg()) || !(verifyCheckReq.getAlg().equals("SM2") || verifyCheckReq.getAlg().equals("RSA"))
                            || isNull(verifyCheckReq.getLen()) || !(verifyCheckReq.getLen().equals("256") || verifyCheckReq.getLen().equals("1024") || verifyCheckReq.getLen().equals("2048"))
                            || isNull(verifyCheckReq.getPin())
                            || !(verifyCheckReq.getPin().length() < 16)
                            || !(verifyCheckReq.getCertType() == Integer.valueOf("1") || verifyCheckReq.getCertType() == Integer.valueOf("2") || verifyCheckReq.getCertType() == Integer.valueOf("3"))
                            || isNull(verifyCheckReq.getSmsCode())
                            ) {
                        response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                        return;
                    } else {
                        JSONObject json = new JSONObject();
                        if (verifyCheckReq.getCertType() == Integer.valueOf("2") || verifyCheckReq.getCertType() == Integer.valueOf("3")) {
                            if (isNull(verifyCheckReq.getCreditCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("creditCode", verifyCheckReq.getCreditCode());
                        }
                        if (verifyCheckReq.getCertType() == Integer.valueOf("1") || verifyCheckReq.getCertType() == Integer.valueOf("3")) {

                            if (isNull(verifyCheckReq.getIdCode())) {
                                response.certSynCallBack(new RestResponse(-11, "请求数据不符合规范"));
                                return;
                            }
                            json.put("idCode", verifyCheckReq.getIdCode());
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("appKey", certInfo.getAppKey());
                        json2.put("userName", certInfo.getUserName());
                        json2.put("nonce", certInfo.getNonce());
                        json2.put("createTime", certInfo.getCreateTime());
                        json2.put("passwdDigest", certInfo.getPasswdDigest());
                        json2.put("groupType", certInfo.getGroupType());
                        json.put("alg", verifyCheckReq.getAlg());
                        json.put("len", verifyCheckReq.getLen());
                        json.put("certType", verifyCheckReq.getCertType());
                        json.put("smsCode", verifyCheckReq.getSmsCode());
                        json2.put("parameter", json);

                        String content = json2.toString();
                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4010/1";

                        // Posts the SMS code check. Its response decides whether a second request
                        // is made.
                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                RestResponse apiResponse = new RestResponse(-12, "验证码校验失败");
                                response.certSynCallBack(apiResponse);
                            }

                            @Override
                            public void onResponse(String result, int id) {
                                try {
                                    RestResponse apiResponse = (RestResponse) toObject(result.toString(), RestResponse.class);
                                    // Code 10 triggers a PIN reset using the request's pin. Any
                                    // other code, or a null parse result, is forwarded without a
                                    // reset.
                                    if (apiResponse != null && apiResponse.getHead().getCode() == 10) {
                                        //验证码校验通过后重置密码
                                        JSONObject json = new JSONObject();
                                        json.put("appKey", certInfo.getAppKey());
                                        json.put("userName", certInfo.getUserName());
                                        json.put("nonce", certInfo.getNonce());
                                        json.put("createTime", certInfo.getCreateTime());
                                        json.put("passwdDigest", certInfo.getPasswdDigest());
                                        json.put("groupType", certInfo.getGroupType());
                                        AppInfoReq req = certInfo.getParameter();
                                        JSONObject json_1 = new JSONObject();
                                        json_1.put("alg", req.getAlg());
                                        json_1.put("len", req.getLen());
                                        // The reset sends the pin supplied with this request, with
                                        // identifiers chosen by certType as in the other bodies.
                                        json_1.put("pin", req.getPin());
                                        json_1.put("certType", req.getCertType());
                                        if (req.getCertType() == Integer.valueOf("2") || req.getCertType() == Integer.valueOf("3")) {
                                            json_1.put("creditCode", req.getCreditCode());
                                        }
                                        if (req.getCertType() == Integer.valueOf("1") || req.getCertType() == Integer.valueOf("3")) {
                                            json_1.put("idCode", req.getIdCode());
                                        }
                                        json.put("parameter", json_1);
                                        String content = json.toString();
                                        String url = "http://www.ca-server.example:5480/cloudsign/resource/rest/v1/shared/IO4008/1";//重置密码接口
                                        // The reset is started only inside the successful check
                                        // callback, so it never runs for a failed code.
                                        OkHttpUtils.postString().url(url).content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().readTimeOut(30 * 1000).execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                RestResponse apiResponse = new RestResponse(-12, "重置密码失败");
                                                response.certSynCallBack(apiResponse);
                                            }

                                            @Override
                                            public void onResponse(String json, int id) {
                                                try {
                                                    RestResponse apiResponse = (RestResponse) toObject(json.toString(), RestResponse.class);
                                                    // The reset response is the final result the caller
                                                    // sees for case 4006, and it replaces the earlier
                                                    // code 10.
                                                    response.certSynCallBack(apiResponse);
                                                } catch (Exception ex) {
                                                    response.certSynCallBack(new RestResponse(-13, "系统异常"));
                                                }
                                            }
                                        });
                                    } else {
                                        response.certSynCallBack(apiResponse);
                                    }
                                } catch (Exception ex) {
                                    RestResponse apiResponse = new RestResponse(-13, "系统异常");
                                    response.certSynCallBack(apiResponse);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // As in certManagerAPI, this catch covers only the synchronous part of the method.
            response.certSynCallBack(new RestResponse(-13, "系统异常"));
        }
    }

    /**
     * 函数描述：校验请求数据
     *
     * @param rs 请求数据
     * @return RestResponse 校验失败时的返回信息，通过时为null
     */
    private RestResponse checkParameter(RestRequest rs) {
        // The fields are checked in the order appKey, nonce, createTime, passwdDigest, and the
        // first missing one determines the -10 message. groupType and userName are not checked,
        // and userName is overwritten afterwards anyway.
        if (isNull(rs.getAppKey())) {
            return new RestResponse(-10, "appKey不能为空!");
        }
        if (isNull(rs.getNonce())) {
            return new RestResponse(-10, "nonce不能为空!");
        }
        if (isNull(rs.getCreateTime())) {
            return new RestResponse(-10, "createTime不能为空!");
        }
        if (isNull(rs.getPasswdDigest())) {
            return new RestResponse(-10, "passwdDigest不能为空!");
        }
        // null signals success to the two API methods, which then continue with the package
        // lookup.
        return null;
    }

    /***
     * @function saveStrData 保存字符类健值信息
     * @param fileName 文件名字
     * @param key 健名字
     * @param value 健值
     */

    public static void saveStrData(String fileName, String key, String value) {
        // Opens or creates a private preferences file with the given name. It depends on the
        // static context that getInstance sets.
        SharedPreferences settings = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // 保存信息
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a read right after sees the value. Its
        // boolean result is ignored. A null value removes the key, per
        // SharedPreferences.Editor.putString.
        editor.commit();
    }

    /***
     * @function getStrData  读取文件中字符类健值信息
     * @param fileName 文件名字
     * @param key      健名字
     * @return  健的值，返回空的字符标示获取的是空
     */
    public static String getStrData(String fileName, String key) {
        SharedPreferences settings = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        // A missing key yields "". Callers treat "" as never saved: renewal fails the equality
        // check and signing rejects it.
        return settings.getString(key, "");
    }

    /***
     * @function getObjData 读取文件中字符类健值信息
     * @param fileName 文件名字
     * @param key      健名字
     * @return CertResultVo实体类
     */
    public static CertResultVo getObjData(String fileName, String key) {
        // Returns a non-null object in every case. When nothing is stored, or parsing fails early,
        // the fields keep whatever the no-argument constructor set.
        CertResultVo certResultVo = new CertResultVo();
        SharedPreferences settings = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        String json = settings.getString(key, "");
        // An absent entry gives "", which returns the default object before any JSON parsing is
        // attempted.
        if (json.isEmpty()) {
            return certResultVo;
        }
        try {
            // The keys are read in order, and a missing key throws at that step. Fields set before
            // it keep their values. For example, if "encCert" is missing, ret, msg, SNCAbusinessNo
            // and signCert are filled while encCert and encKey keep their defaults.
            JSONObject obj = new JSONObject(json);
            certResultVo.setRet(obj.getInt("ret"));
            // msg is URL-decoded, matching how the request methods decode server messages.
            certResultVo.setMsg(URLDecoder.decode(obj.getString("msg"), "UTF-8"));
            certResultVo.setSNCAbusinessNo(obj.getString("SNCAbusinessNo"));
            certResultVo.setSignCert(obj.getString("signCert"));
            certResultVo.setEncCert(obj.getString("encCert"));
            certResultVo.setEncKey(obj.getString("encKey"));
        } catch (JSONException e) {
            // Parse and decode errors are printed and swallowed, so the caller gets a partly
            // filled object with no error flag.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return certResultVo;
    }




    /* *****************************************************************************************************************************************************************************************************************
     * 功能描述：向服务端提交证书请求，并保存返回结果
     *
     * @param businessType 业务类型
     * @param reqTime      请求时间
     * @param SNCAbusinessNo        唯一编号
     * @param businessCode 包名
     * @param p10          证书请求
     * @param userInfo     用户信息结构体
     ****************************************************************************************************************************************************************************************************************************/
    public static void httpRA(int businessType, String reqTime, String SNCAbusinessNo, String businessCode, String p10, UserInfo userInfo) {
        try {

            // Top-level fields: the business type as a decimal string, the request time, the
            // business number, and the business code as passed by the caller.
            JSONObject sncaCertVO = new JSONObject();
            sncaCertVO.put("businessType", String.valueOf(businessType));// 业务类型请求码
            sncaCertVO.put("reqTime", reqTime);// 请求时间
            sncaCertVO.put("businessNo", SNCAbusinessNo);// 唯一编号
            sncaCertVO.put("businessCode", businessCode);// 包名
            // Business type 1003 leaves p10 out. Any other type URL-encodes it, and a null p10
            // would throw NullPointerException from URLEncoder, which this method does not catch.
            if (businessType != 1003) {//业务类型1003不提交证书请求
                sncaCertVO.put("p10", URLEncoder.encode(p10, "UTF-8"));// 证书请求
            }
            JSONObject user = new JSONObject();
            user.put("certContainerID", URLEncoder.encode(userInfo.getCertContainerID(), "UTF-8"));
            // These fields are added unencoded. On Android, JSONObject.put with a null value
            // removes the key, so null fields are simply absent from the body.
            user.put("sessionKeyID", userInfo.getSessionKeyID());
            user.put("fileID", userInfo.getFileID());
            user.put("algorithm", userInfo.getAlgorithm());
            user.put("sessionKeyAlgorithm", userInfo.getSessionKeyAlgorithm());
            user.put("certType", userInfo.getCertType());
            user.put("userType", userInfo.getUserType());
            user.put("userSource", userInfo.getUserSource());
            // name is encoded unconditionally, so a null name throws NullPointerException here.
            user.put("name", URLEncoder.encode(userInfo.getName(), "UTF-8"));
            user.put("cardType", userInfo.getCardType());
            user.put("cardNum", userInfo.getCardNum());
            user.put("mobilePhone", userInfo.getMobilePhone());
            user.put("email", userInfo.getEmail());
            // Each optional text field is encoded and included only when non-empty. Null or empty
            // values leave the key out.
            if (userInfo.getCompany() != null && !userInfo.getCompany().isEmpty()) {
                user.put("company", URLEncoder.encode(userInfo.getCompany(), "UTF-8"));
            }
            user.put("societyCode", userInfo.getSocietyCode());
            user.put("taxpayerNum", userInfo.getTaxpayerNum());
            user.put("postalCode", userInfo.getPostalCode());
            if (userInfo.getDepartment() != null && !userInfo.getDepartment().isEmpty()) {
                user.put("department", URLEncoder.encode(userInfo.getDepartment(), "UTF-8"));
            }
            if (userInfo.getOrganization() != null && !userInfo.getOrganization().isEmpty()) {
                user.put("organization", URLEncoder.encode(userInfo.getOrganization(), "UTF-8"));
            }
            if (userInfo.getAddress() != null && !userInfo.getAddress().isEmpty()) {
                user.put("address", URLEncoder.encode(userInfo.getAddress(), "UTF-8"));
            }
            if (userInfo.getProvince() != null && !userInfo.getProvince().isEmpty()) {
                user.put("province", URLEncoder.encode(userInfo.getProvince(), "UTF-8"));
            }
            if (userInfo.getCity() != null && !userInfo.getCity().isEmpty()) {
                user.put("city", URLEncoder.encode(userInfo.getCity(), "UTF-8"));
            }
            if (userInfo.getCountryName() != null && !userInfo.getCountryName().isEmpty()) {
                user.put("countryName", URLEncoder.encode(userInfo.getCountryName(), "UTF-8"));
            }
            user.put("extend1", userInfo.getExtend1());
            user.put("extend2", userInfo.getExtend2());
            user.put("extend3", userInfo.getExtend3());
            user.put("extend4", userInfo.getExtend4());
            user.put("extend5", userInfo.getExtend5());
            sncaCertVO.put("user", user);
            String jsonStr = sncaCertVO.toString();

            // The whole JSON document travels as one form field named sncaCertVO, unlike the
            // verification call, which sends separate fields.
            Map<String, String> certMapVo = new HashMap<String, String>();
            certMapVo.put("sncaCertVO", jsonStr);

            String URL = "http://203.0.113.74:18881/mobileCertServer/v1/mobilecert/mobileCertRequestToSNCA";//证书申请

            HttpConnectionUtil http = new HttpConnectionUtil();
            // The body returned by postRequset is not parsed here.
            String resultJson = http.postRequset(URL, certMapVo);// 上传至服务器

            // The raw response is saved under RESUILTVO in a file named after the container ID,
            // and getObjData with the same two arguments reads it back. A null response removes
            // the entry.
            saveStrData(userInfo.getCertContainerID(), RESUILTVO, resultJson);
        } catch (JSONException e) {

            // Only JSONException and UnsupportedEncodingException are caught and printed. Runtime
            // exceptions reach the caller, and since this method returns nothing, its results
            // exist only in storage.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    public static boolean isNumeric(String str) {
        // With matches(), "[0-9]*" requires the whole string to be ASCII digits, zero or more of
        // them. So "" and "007" return true, while "-1" and "1.5" return false. A null argument
        // throws NullPointerException from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 函数描述：判断是否为空字符
     *
     * @param s 待判断的字符串
     * @return boolean
     */
    public static boolean isNull(String s) {
        // Treats null, empty, and the literal word null in any case (for example "NULL") as
        // missing. A string of spaces counts as present.
        if (s == null || s.length() == 0 || "null".equalsIgnoreCase(s)) {
            return true;
        }
        return false;
    }

    /**
     * 函数描述：身份证号格式校验（18位或15位）
     *
     * @param idCard 身份证号
     * @return boolean
     */
    public static boolean validateIdentityCard(String idCard) {

        // Eighteen-character form: a six-digit area part starting with 1 to 9, a four-digit year
        // starting with 1 to 9, a month of 0x or 10 to 12, a day, three digits, and a final digit
        // or uppercase X, so 6+4+2+2+3+1 = 18. A lowercase x is rejected, and no check digit is
        // computed.
        String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
        Pattern p = Pattern.compile(regex);
        // A null idCard throws NullPointerException from matcher. The API callers run isNull
        // before calling this.
        Matcher m = p.matcher(idCard);
        if (m.matches()) {
            return true;
        }

        // Fifteen-digit form: a digit from 1 to 9 plus seven more digits, a month, a day and three
        // digits, so 8+2+2+3 = 15, with no letter allowed.
        regex = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
        p = Pattern.compile(regex);
        m = p.matcher(idCard);
        if (m.matches()) {
            return true;
        }

        // Any length other than 15 or 18 characters ends here, as does an 18-character string that
        // fails the first pattern.
        return false;
    }

    /**
     * 将java对象转换成json字符串
     *
     * @param obj 准备转换的对象
     * @return json字符串
     */
    public static String toJson(Object obj) {
        // Builds a new Gson on each call. A null object yields "" rather than the text "null".
        Gson json = new Gson();
        String str = "";
        if (obj != null) {
            str = json.toJson(obj);
        }
        return str;
    }

    /**
     * 将json格式的字符串转成java对象
     *
     * @param result 准备转换的json字符串
     * @param clazz  java对象类型
     * @return java对象实体
     */
    public static Object toObject(String result, Type clazz) {
        // A null or empty input returns null without calling Gson. Callers that then call getHead
        // receive a NullPointerException, which their catch turns into -13. Malformed JSON makes
        // Gson throw an unchecked exception that also reaches those catches.
        Gson json = new Gson();
        Object o = null;
        if (result != null && !"".equals(result)) {
            o = json.fromJson(result, clazz);
        }
        return o;
    }

}
