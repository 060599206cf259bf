/*
 * Keeps one MQTT client connected for a chat feature, stores incoming chat messages in a local
 * FinalDb table and announces them and the connection state by broadcast to two receivers. Callers
 * bind and use the AIDL stub: setConnectParam writes the connection settings to shared
 * preferences, and mqttConnection posts a connect request to a handler on a dedicated
 * HandlerThread. That handler reads the settings back in mqttConnections, opens the client,
 * installs the message callback and subscribes. A failed connect is retried every 5 seconds up to
 * three times. After that it either broadcasts a failure or calls getTokenRequest, which fetches
 * new credentials, saves them and posts another connect. The fields scores, chatId and msgType are
 * written by the MQTT callback thread and read through the binder getters.
 */
package com.quanovik.hhhtgjj;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.melriza.hhhtgjj.bean.wkf.ZxzxBean;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetApi;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.GlobalParams;
import com.melriza.hhhtgjj.common.Util.Utils;

import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The lint suppression covers the hard-coded /data/data path given to the dataStore field.
 */
@SuppressLint("SdCardPath")
public class MqttService extends IntentService implements GlobalParams {
    public static final String TAG = "MqttService";
    /**
     * Message "what" code for pushHandler; it is used for the first connect, for timed retries and
     * for reconnects after a lost connection.
     */
    final int MQTT_SERVICE_MQTT_CONNECT = 99;
    /**
     * Null until onCreate opens the database; messageArrived uses it to skip duplicate records and
     * to save new ones.
     */
    FinalDb db = null;
    //get tocken
    public NetApi api = new NetApi();
    /**
     * Replaced on each connect attempt after the previous instance is closed; disconnect closes it
     * but leaves the reference in place.
     */
    private MqttClient client;
    /**
     * Reloaded from preferences at the start of every mqttConnections call; getTokenRequest
     * overwrites clientId, mqttname, mqttpasswd and topic before writing them back.
     */
    public String mqttname = "", topic = "", mqttpasswd = "", clientId = "", userFlg = "", centerId = "", userId = "",
            appid = "", appkey = "", appToken = "", clientIp = "", usertype = "",
            deviceType = "", deviceToken = "", currenVersion = "", buzType = "";
    public String channel = "", cookie = "";
    private MqttConnectOptions conOpt;
    private SharedPreferences spn_user;
    private SharedPreferences.Editor editor_user;
    /**
     * connStartCal is set after a successful connect and connEndCal when the connection drops; if
     * the two compare equal, connectionLost asks for new credentials instead of reconnecting.
     */
    private Calendar connStartCal = null, connEndCal = null;
    // 为存储设置一个目录
    public MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence("/data/data/com.melriza.hhhtgjj/cache");
    /**
     * Holds msg_data of the last score request with its first and last characters removed; read
     * through getScores.
     */
    private String scores = "";
    private String chatId = "";
    /**
     * 0 at start, then 1 for a chat message, 2 for a score request or 99 for a completed score, as
     * set by messageArrived.
     */
    private int msgType = 0;
    /**
     * Both Intents are reused for every broadcast, so extras from an earlier broadcast stay
     * attached unless a later one overwrites them.
     */
    private Intent intent = new Intent("com.quanovik.hhhtgjj.ui.wkf.RECEIVER");
    private Intent intentLogin = new Intent("com.quanovik.hhhtgjj.ui.more.RECEIVER");
    private NetApi netapi = new NetApi();
    /**
     * 1 when a caller asked for the connect, 2 after a dropped connection; once retries run out, 1
     * ends with a failure broadcast and 2 with a credential refresh.
     */
    private int connectSource = 0;
    /**
     * "1" when the app reports a user id, "2" otherwise; sent as the first argument of
     * getGgParams.
     */
    private String wkfFlag;


    /**
     * hisCurrent:查询历史记录当前页
     */
    private int hisCurrent = 1;
    /**
     * hisSize:查询历史记录每页条数
     */
    private int hisSize = 20;

    /**
     * The name only labels the IntentService worker thread; onHandleIntent does nothing, so the
     * service is only useful when bound.
     */
    public MqttService() {
        super("hhhtgjj");
    }


    /**
     * Declared before mBinder, so the thread is already started when the stub's handler asks for
     * its looper during field initialization.
     */
    private final HandlerThread connectThread = startConnectThread();

    /**
     * Starting the thread here lets getLooper return at once, because a started HandlerThread is
     * ready to hand out its looper.
     */
    private static HandlerThread startConnectThread() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        return thread;
    }

    /**
     * Returned by onBind to every caller, so all bound clients share one connection, one retry
     * counter and the same message fields.
     */
    private IMqttService.Stub mBinder = new IMqttService.Stub() {
        private boolean firstMsgFlg = false;
        // Starts at 5 and grows by 5 per failed attempt: the first failure leaves it at 10, then
        // 15, then 20, and a fourth failure finds 20 not below 20 and stops retrying.
        private int durn = 5;//重连计数，达到20后停止自动重连
        // Set while the handler runs a connect and cleared only on success; connectionLost does
        // not post a new connect while it is true.
        private boolean isConnecting = false;
        private String clientIdTmp = "";
        private String mqttnameTmp = "";
        private String mqttpasswdTmp = "";
        private String topicTmp = "";

        @Override
        public void mqttConnection() throws RemoteException {
            // Marks the connect as caller-initiated, so exhausted retries end with a type 101
            // broadcast rather than a token request.
            connectSource = 1;
            // Posting hands the blocking Paho connect to connectThread instead of running it on
            // the binder thread.
            pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
        }

        /*mqtt连接 建立*/
        private Handler pushHandler = new Handler(connectThread.getLooper(), new Handler.Callback() {
            // Runs on connectThread, so connect attempts, retries and reconnect requests run one
            // at a time.
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MQTT_SERVICE_MQTT_CONNECT:  //mqtt 连接建立
                        isConnecting = true;
                        Log.i(TAG, "mqtt start connection");
                        // mqttConnections returns 0 on success and 160500 when Paho throws an
                        // MqttException.
                        if (mqttConnections() == 0) {
                            // The connect time is what connectionLost later compares against.
                            connStartCal = Utils.strToCalendar(Utils.getZxzxTime());
                            Log.i(TAG, "connStartCal:" + connStartCal);

                            firstMsgFlg = true;
                            // Resetting the counter gives the next dropped connection the full
                            // series of retries.
                            durn = 5;
                            isConnecting = false;
                            //--连接成功  发广播刷新聊天列表！
                            intent.putExtra("type", 100);
                            // Type 100 tells both receivers that the connection is up.
                            sendBroadcast(intent);
                            intentLogin.putExtra("type", 100);
                            sendBroadcast(intentLogin);
                            Log.i(TAG, "mqtt connected");
                        } else {
                            Log.i(TAG, "mqtt connected error");
                            //--设置mqtt自动连接定时器,每5秒重连一次
                            if (durn < 20) {
                                // Posts the retry to this same handler so it runs on connectThread
                                // after 5000 ms.
                                pushHandler.sendEmptyMessageDelayed(MQTT_SERVICE_MQTT_CONNECT, 5000L);
                                durn = durn + 5;
                            } else {
                                // Reached only after the fourth failure in a row; what happens
                                // next depends on whether a caller or a lost connection started
                                // the attempts.
                                if (connectSource == 1) {
                                    //--连接超时！！！  发广播刷新聊天列表！
                                    intent.putExtra("type", 101);
                                    intent.putExtra("msg", "");
                                    sendBroadcast(intent);
                                    intentLogin.putExtra("type", 101);
                                    intentLogin.putExtra("msg", "");
                                    sendBroadcast(intentLogin);
                                } else {
                                    //--重新请求Token
                                    durn = 5;
                                    // The counter was reset just before, so the connect posted
                                    // after new credentials arrive gets its own three retries.
                                    getTokenRequest();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Returning false lets the Handler also call its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });

        // Stores every argument in preferences for mqttConnections to read back; commit writes at
        // once, so a following mqttConnection call sees the new values.
        @Override
        public void setConnectParam(String clientId, String mqttname, String topic,
                                    String mqttpasswd, String userFlg, String centerId, String userId,
                                    String surplusAccount, String deviceType, String deviceToken,
                                    String currenVersion, String buzType, String devtoken, String channel, String cookie,
                                    String appid, String appkey, String appToken, String clientIp, String usertype) throws RemoteException {
            editor_user.putString("clientId", clientId);
            editor_user.putString("mqttname", mqttname);
            editor_user.putString("topic", topic);
            editor_user.putString("mqttpasswd", mqttpasswd);
            editor_user.putString("userFlg", userFlg);//用户标识 1：实名，2：游客
            editor_user.putString("centerId", centerId);
            editor_user.putString("userId", userId);
            editor_user.putString("surplusAccount", surplusAccount);
            editor_user.putString("deviceType", deviceType);//设备型号
            editor_user.putString("deviceToken", deviceToken);
            editor_user.putString("currenVersion", currenVersion);//当前版本号
            // The buzType argument is ignored and the fixed value "5751" is stored in its place.
            editor_user.putString("buzType", "5751");//业务类型
            editor_user.putString("devtoken", devtoken);
            editor_user.putString("channel", channel);//渠道号
            editor_user.putString("Cookie", cookie);//请求头cookie
            editor_user.putString("appid", appid);//应用id
            editor_user.putString("appkey", appkey);//秘钥
            editor_user.putString("appToken", appToken);
            editor_user.putString("clientIp", clientIp);// 设备ip地址
            editor_user.putString("usertype", usertype);//用户类型
            editor_user.commit();
        }

        @Override
        public int getMsgType() throws RemoteException {
            // Returns whatever the last handled message set, so the result depends on the order in
            // which messages arrived.
            return msgType;
        }

        @Override
        public String getScores() throws RemoteException {
            return scores;

        }

        @Override
        public String getChatID() throws RemoteException {
            return chatId;

        }

        // Returns 0 when the client closed or was never created, and 160500 if Paho throws while
        // disconnecting or closing.
        @Override
        public int disconnect() throws RemoteException {
            try {
                if (client != null) {
                    if (client.isConnected()) {
                        client.disconnect();
                    }
                    // close also runs on a client that was already disconnected, freeing its
                    // resources either way.
                    client.close();
                }
                return 0;
            } catch (MqttException e) {
                // 捕获mqtt异常
                e.printStackTrace();
                Log.i(TAG, "==执行==disconnect;==end2");
                return 160500;
            }
        }


        // Works in four steps: reload settings, build the options, replace the client and connect,
        // then subscribe. Any MqttException along the way becomes 160500.
        public int mqttConnections() {
            mqttname = spn_user.getString("mqttname", "");
            topic = spn_user.getString("topic", "");
            mqttpasswd = spn_user.getString("mqttpasswd", "");
            clientId = spn_user.getString("clientId", "");
            userFlg = spn_user.getString("userFlg", "");
            centerId = spn_user.getString("centerId", "");
            userId = spn_user.getString("userId", "");
            deviceType = spn_user.getString("deviceType", "");
            deviceToken = spn_user.getString("deviceToken", "");
            currenVersion = spn_user.getString("currenVersion", "");
            buzType = spn_user.getString("buzType", "");
            channel = spn_user.getString("channel", "");
            cookie = spn_user.getString("Cookie", "");
            appid = spn_user.getString("appid", "");
            appkey = spn_user.getString("appkey", "");
            appToken = spn_user.getString("appToken", "");
            clientIp = spn_user.getString("clientIp", "");
            usertype = spn_user.getString("usertype", "");
            // 2、创建连接对象
            conOpt = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, so the
            // subscribe calls below run on every connect.
            conOpt.setCleanSession(true);
            conOpt.setPassword(mqttpasswd.toCharArray());
            conOpt.setUserName(mqttname);
            try {

                //连接MQTT服务器
                if (client != null) {
                    // The old client is closed before a new one is made with the same clientId; a
                    // failure to close is only printed and does not stop the connect.
                    try {
                        client.close();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
                // The broker URI comes from a string resource, and in-flight state is kept under
                // the app cache directory.
                client = new MqttClient(getString(com.melriza.hhhtgjj.R.string.mqtt_broker), clientId, new MqttDefaultFilePersistence(getCacheDir().getPath()));
                // Blocks until the broker accepts the connection or an MqttException is thrown.
                client.connect(conOpt);
                // 3、配置回调函数，接受消息,发布消息等
                client.setCallback(new MqttCallback() {

                    @Override
                    public void connectionLost(Throwable cause) {
                        Log.i(TAG, "connectionLost:" + cause.getMessage());
                        connEndCal = Utils.strToCalendar(Utils.getZxzxTime());
                        Log.i(TAG, "connEndCal:" + connEndCal);
                        connectSource = 2;
                        // A connection lost at the same time it was made leads to fresh
                        // credentials; otherwise a reconnect is posted unless one is already
                        // running.
                        if (connStartCal.compareTo(connEndCal) == 0) {
                            getTokenRequest();
                        } else {
                            //重新再连接
                            Log.i(TAG, "connectionLost==client.isConnected():" + client.isConnected());
                            if (!isConnecting) {
                                Log.i(TAG, "isConnecting===" + isConnecting);
                                Log.i(TAG, "isConnecting==client.isConnected():" + client.isConnected());
                                pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                            }
                        }

                    }


                    // Runs on the Paho callback thread; "score", "foward"/"fowarded", "task" and
                    // all other commands each take their own branch, and any JSONException leaves
                    // this method to the client.
                    public void messageArrived(String topic,
                                               MqttMessage message)

                            throws Exception {
                        // subscribe后得到的消息会执行到这里面

                        String payload = new String(message.getPayload(), "utf-8");
                        // Retained messages are dropped before they are parsed, so a message the
                        // broker kept earlier is not shown again.
                        if (message.isRetained()) {
                            return;
                        }
                        Log.i(TAG, "messageArrived-str:" + payload);
                        JSONObject respRoot = new JSONObject(payload);
                        // The result is discarded, but the call throws when "id" is missing, so
                        // such a message is rejected before any branch runs.
                        respRoot.getString("id");
                        // A score command carrying org2app, welcome or reply is a rating request;
                        // any other msg_type records that the user has rated.
                        if (respRoot.has("msg_cmd") && "score".equals(respRoot.getString("msg_cmd"))) {  //满意度评价

                            if ("org2app".equals(respRoot.getString("msg_type")) || "welcome".equals(respRoot.getString("msg_type")) || "reply".equals(respRoot.getString("msg_type"))) {

                                msgType = 2;
                                chatId = respRoot.getString("chat_id");
                                // Removes the first and last characters, so "[a,b]" becomes "a,b";
                                // msg_data shorter than two characters makes substring throw.
                                scores = respRoot.getString("msg_data").substring(1, respRoot.getString("msg_data").length() - 1);

                                intent.putExtra("scores", scores);
                                intent.putExtra("chat_id", chatId);
                                Log.i(TAG, "===" + scores);


                            } else {

                                // The user id and record id together identify a message; a record
                                // already stored for the pair means this is a duplicate, which is
                                // skipped.
                                String userid = respRoot.getString("plat_user_name");
                                String recordid = respRoot.getString("id");
                                // Single quotes are doubled before they go into the SQL literal,
                                // so "O'Neil" is searched as 'O''Neil'.
                                List<ZxzxBean> dbcs = db.findAllByWhere(ZxzxBean.class, "userid = '" + userid.replace("'", "''") + "' and recordid = '" + recordid.replace("'", "''") + "'", "id ASC");
                                if (dbcs.size() != 0) {
                                    return;
                                }

                                msgType = 99;

                                //保存推送内容的到数据库
                                ZxzxBean hmb1 = new ZxzxBean();
                                hmb1.setUserid(userid);
                                hmb1.setUsername(userid);
                                hmb1.setMsg("我已完成评价");
                                hmb1.setDate(Utils.getZxzxDate());
                                // "OUT" marks the user's own entry; incoming agent messages below
                                // are saved as "IN".
                                hmb1.setMsgfrom("OUT");
                                hmb1.setChatid(respRoot.getString("chat_id"));
                                hmb1.setRecordid(respRoot.getString("id"));
                                hmb1.setCmd("score");
                                hmb1.setCurrent("-1");
                                db.save(hmb1);

                                intent.putExtra("recUser", userid);
                                intent.putExtra("recMsg", respRoot.getString("msg_data"));
                                intent.putExtra("recChatId", respRoot.getString("chat_id"));
                                intent.putExtra("recRecordid", respRoot.getString("id"));
                                intent.putExtra("recCmd", "score");
                                intent.putExtra("recType", respRoot.getString("msg_type"));
                            }


                        } else if (respRoot.has("msg_cmd") && ("foward".equals(respRoot.getString("msg_cmd")) || "fowarded".equals(respRoot.getString("msg_cmd")))) {
                            // Forward and task commands end here, with nothing saved and no
                            // broadcast.
                            return;  //转接
                        } else if (respRoot.has("msg_cmd") && "task".equals(respRoot.getString("msg_cmd"))) {
                            return;
                        } else {
                            // Every other command, including a missing msg_cmd, is handled as an
                            // ordinary chat message.
                            msgType = 1;
                            String cmd = "";
                            String userid = respRoot.getString("plat_user_name");
                            String recordid = respRoot.getString("id");
                            List<ZxzxBean> dbcs = db.findAllByWhere(ZxzxBean.class, "userid = '" + userid.replace("'", "''") + "' and recordid = '" + recordid.replace("'", "''") + "'", "id ASC");
                            if (dbcs.size() != 0) {
                                return;
                            }

                            //保存推送内容的到数据库
                            if (respRoot.has("msg_cmd") && "picture".equals(respRoot.getString("msg_cmd"))) {
                                cmd = "picture";
                            }
                            ZxzxBean hmb1 = new ZxzxBean();
                            hmb1.setUserid(userid);
                            hmb1.setUsername(userid);
                            hmb1.setDate(Utils.getZxzxDate());

                            // For app2org messages msgfrom and msg are left unset, so the saved
                            // record has only ids, date, cmd and current.
                            if ("app2org".equals(respRoot.getString("msg_type"))) {

                            } else if ("reply".equals(respRoot.getString("msg_type"))) {
                                hmb1.setMsgfrom("IN");
                                hmb1.setMsg(respRoot.getString("msg_data"));
                            } else {
                                hmb1.setMsgfrom("IN");
                                hmb1.setMsg(respRoot.getString("msg_data"));
                            }
                            hmb1.setChatid(respRoot.getString("chat_id"));
                            hmb1.setRecordid(respRoot.getString("id"));
                            hmb1.setCmd(cmd);
                            hmb1.setCurrent("-1");
                            db.save(hmb1);

                            intent.putExtra("recUser", userid);
                            intent.putExtra("recMsg", respRoot.getString("msg_data"));
                            intent.putExtra("recChatId", respRoot.getString("chat_id"));
                            intent.putExtra("recRecordid", respRoot.getString("id"));
                            intent.putExtra("recCmd", cmd);
                            intent.putExtra("recType", respRoot.getString("msg_type"));
                        }

                        //--来回消息！！！  发广播刷新聊天列表！
                        if (!"app2org".equals(respRoot.getString("msg_type")) || respRoot.getString("plat_user_name").contains("YK")) {
                            intent.putExtra("type", msgType);
                            sendBroadcast(intent);
                        }
                    }

                    // Left empty because nothing in this service publishes.
                    public void deliveryComplete(
                            IMqttDeliveryToken token) {
                        // publish后会执行到这里
                    }


                });

                //设置主题
                if (topic.contains("|")) {
                    String[] topicTmp = topic.split("\\|");
                    String[] topicList = new String[topicTmp.length];
                    int[] qosList = new int[topicTmp.length];
                    String topicAddr = "";
                    for (int j = 0; j < topicTmp.length; j++) {
                        if (!"".equals(topicAddr)) {
                            topicList[j] = topicAddr + "|" + topicTmp[j];
                        } else {
                            topicList[j] = topicTmp[j];
                        }
                        qosList[j] = j;
                        topicAddr = topicList[j];
                    }
                    // Subscribes to all the built names in one call, using the client's default
                    // QoS for each.
                    client.subscribe(topicList);

                } else {
                    client.subscribe(topic);
                }

                // 0 tells the handler the connect and the subscribe both worked.
                return 0;
            } catch (MqttException e) {
                // 捕获mqtt异常
                e.printStackTrace();
                return 160500;
            }

        }

        //请求网络获取MQTT信息
        private void getTokenRequest() {
            // Asks the server for new MQTT settings; on success it saves them and posts a connect,
            // and on a failure code, missing data or a network error it broadcasts type 101.
            if (BaseApp.getInstance().hasUserId()) {
                wkfFlag = "1";
            } else {
                wkfFlag = "2";
            }
            api.getGgParams(wkfFlag, BaseApp.getInstance().getUserId_2(), "5751", "https://gateway.example/miapp/APP_ID/gateway?state=app", new NetCommonCallBack<String>() {
                @Override
                public void onSuccess(String response) {

                    Log.i("response", response);


                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                        Log.i(TAG, "json = " + json.toString());
                        String recode = null;
                        String msg = null;
                        if (json.has("recode")) {
                            recode = json.getString("recode");
                            Log.i(TAG, "recode = " + recode);

                            if (json.has("msg")) {
                                msg = json.getString("msg");
                            }
                            Log.i(TAG, "msg = " + msg);

                            // "000000" is the only success code; any other recode gives the
                            // generic network-failure broadcast, and a response without recode
                            // gives no broadcast.
                            if (recode.equals("000000")) {
                                // Without wkfdata the server's own msg text is passed to the
                                // receivers in the type 101 broadcast.
                                if (json.has("wkfdata")) {
                                    JSONObject wkfdata = json.getJSONObject("wkfdata");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-wkfdata = " + wkfdata.toString());
                                    // A missing "data" object throws here and is caught below, so
                                    // nothing is saved or broadcast.
                                    JSONObject mqttdata = wkfdata.getJSONObject("data");
                                    Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata = " + mqttdata.toString());
                                    // Only keys in the response overwrite the fields; a missing
                                    // key keeps the value loaded at the last connect.
                                    if (mqttdata.has("clientId")) {
                                        clientId = mqttdata.getString("clientId");
                                        Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --clientId=== " + clientId);

                                    }
                                    if (mqttdata.has("mqttname")) {
                                        mqttname = mqttdata.getString("mqttname");
                                        Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttname=== " + mqttname);

                                    }
                                    if (mqttdata.has("mqttpasswd")) {
                                        mqttpasswd = mqttdata.getString("mqttpasswd");
                                        Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --mqttpasswd=== ***");

                                    }

                                    if (mqttdata.has("topic")) {
                                        topic = mqttdata.getString("topic");
                                        Log.i(TAG, "mqtt--visitor--get-mqtt-info-mqttdata --topic=== " + topic);

                                    }

                                    editor_user.putString("clientId", clientId);
                                    editor_user.putString("mqttname", mqttname);
                                    editor_user.putString("mqttpasswd", mqttpasswd);
                                    editor_user.putString("topic", topic);
                                    // userFlg follows the current login state rather than the
                                    // server response.
                                    if (BaseApp.getInstance().hasUserId()) {
                                        editor_user.putString("userFlg", "1");
                                    } else {
                                        editor_user.putString("userFlg", "2");
                                    }

                                    // The commit has to come before the post, because
                                    // mqttConnections reads the settings from preferences and not
                                    // from these fields.
                                    editor_user.commit();
                                    pushHandler.sendEmptyMessage(MQTT_SERVICE_MQTT_CONNECT);
                                } else {
                                    Log.i(TAG, "=====visitor--GET--wkfdata====msg==" + msg);
                                    //--获取失败  发广播提示窗口！
                                    intent.putExtra("type", 101);
                                    intent.putExtra("msg", msg);
                                    sendBroadcast(intent);
                                    intentLogin.putExtra("type", 101);
                                    intentLogin.putExtra("msg", msg);
                                    sendBroadcast(intentLogin);
                                }
                            } else {
                                Log.i(TAG, "=====visitor--GET--wkfdata====msg==网络请求失败!");
                                //--请求失败  发广播提示窗口！
                                intent.putExtra("type", 101);
                                intent.putExtra("msg", "网络请求失败!");
                                sendBroadcast(intent);
                                intentLogin.putExtra("type", 101);
                                intentLogin.putExtra("msg", "网络请求失败!");
                                sendBroadcast(intentLogin);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.onSuccess(response);
                }

                // Network failures always broadcast type 101 and then show a toast only for
                // connection-refused or timeout errors.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //--请求失败  发广播通知
                    intent.putExtra("type", 101);
                    intent.putExtra("msg", "网络请求失败！！！");
                    sendBroadcast(intent);
                    intentLogin.putExtra("type", 101);
                    intentLogin.putExtra("msg", "网络请求失败！！！");
                    sendBroadcast(intentLogin);
                    super.onError(ex, isOnCallback);
                    // The error type is found by looking for the exception class name in its text,
                    // and the toast uses the application context from xUtils.
                    if (ex.toString().contains("ConnectException")) {
                        Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                    } else if (ex.toString().contains("SocketTimeoutException")) {
                        Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                    }
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    };

    /**
     * Left empty because all work goes through the bound stub; a started Intent does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before preferences and the database are set up; it affects only very old Android
        // releases.
        setForground();
        //初始化spf
        spn_user = getSharedPreferences("spn_gjj", Context.MODE_PRIVATE);
        editor_user = spn_user.edit();
        // Clears the fields so nothing is carried over until preferences are read again at the
        // next connect.
        msgType = 0;
        scores = "";
        mqttname = "";
        mqttpasswd = "";
        clientId = "";
        chatId = "";
        userFlg = "";
        centerId = "";
        userId = "";
        deviceType = "";
        deviceToken = "";
        currenVersion = "";
        buzType = "";
        channel = "";
        cookie = "";
        appid = "";
        appkey = "";
        appToken = "";
        clientIp = "";
        usertype = "";

        // Opens or creates the chat database that messageArrived searches for duplicates and saves
        // into.
        db = FinalDb.create(getApplicationContext(), "hhhtgjj_zxzx.db", false);

    }

    @Override
    public void onDestroy() {
        // Stopping the looper drops any pending connect retries; the MQTT client is not
        // disconnected here.
        connectThread.quit();
        super.onDestroy();
    }

    //保持服务常驻通知栏
    @SuppressWarnings("deprecation")
    public void setForground() {
        // Only below API 18 is the service made foreground, with an empty Notification; newer
        // releases skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1120, new Notification());
        }
    }

}
