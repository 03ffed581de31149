/*
 * Declares the contract for device handling: a setup and teardown pair, starting and stopping a
 * search whose results form a list of HisenseDevice, lookup by name or IP, connecting and
 * disconnecting one current device, and a request for TV ability.
 */
package com.zalmevik.multiscreen.interfaces.base;

import com.zalmevik.multiscreen.device.HisenseDevice;

import java.util.ArrayList;

public interface DeviceManager
{

    public void init();

    public void unInit();

    public void setDeviceCallBack(CallBack deviceCallBack);

    public void startFindDevice();

    public void stopFindDevice();

    public ArrayList<HisenseDevice> getDeviceList();

    public int getDeviceCount();

    public HisenseDevice getDeviceByName(String deviceName);

    public HisenseDevice getDeviceByIp(String ip);

    public HisenseDevice getCurrentDevice();

    public void connectDevice(HisenseDevice hiDevice);

    public void disConnectDevice();

    public void startGetTvAbility();

    /**
     * Listener registered through setDeviceCallBack; each method signals one outcome, such as a
     * finished search or a failed connection.
     */
    public interface CallBack
    {
        public void onDeviceListChanged();

        public void onDeviceChanged();

        public void onDeviceListFindFinished();

        public void onDeviceConnected();

        public void onDeviceConnectFailed();

        public void onDeviceDisConnect();

        public void onGetTvAbilityFinished();
        
        public void onSameDevice();
    }
}
