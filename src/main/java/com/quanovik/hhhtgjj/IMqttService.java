/*
 * Binder interface for an MQTT service. setConnectParam takes every session value in one call,
 * mqttConnection and disconnect act on the connection, and three getters read state back.
 * Stub.asInterface casts the given binder straight to the interface instead of wrapping it in a
 * proxy, so the binder has to be a Stub object itself; asBinder returns the stub.
 */
package com.quanovik.hhhtgjj;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of MqttService. The service runs in the app's own process, so Stub hands the
 * service's object over as it is.
 */
public interface IMqttService extends IInterface {

    void mqttConnection() throws RemoteException;

    void setConnectParam(String clientId, String mqttname, String topic,
                         String mqttpasswd, String userFlg, String centerId, String userId,
                         String surplusAccount, String deviceType, String deviceToken,
                         String currenVersion, String buzType, String devtoken, String channel, String cookie,
                         String appid, String appkey, String appToken, String clientIp, String usertype) throws RemoteException;

    int getMsgType() throws RemoteException;

    String getScores() throws RemoteException;

    String getChatID() throws RemoteException;

    int disconnect() throws RemoteException;

    abstract class Stub extends Binder implements IMqttService {

        /**
         * A binder of any other class fails this cast with a ClassCastException, while null passes
         * through as null.
         */
        public static IMqttService asInterface(IBinder obj) {
            return (IMqttService) obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
