/*
 * Merges device discovery from two protocol managers, HPP and IGRS, into one list of HisenseDevice
 * objects, and tracks which device is connected. init registers one shared internal callback on
 * each enabled manager. startFindDevice clears the per-protocol finished flags and starts each
 * search. Each manager's finish event stores that manager's list and calls findDeviceFinished;
 * when both protocols are enabled, it waits for both flags before converting and publishing the
 * merged list. Connection state lives in currentDevice, and setDeviceConnectInfo compares the new
 * and current device to choose which client event fires.
 */
package com.zalmevik.multiscreen.interfaces;

import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.device.HisenseDeviceList;
import com.zalmevik.multiscreen.device.HppDevice;
import com.zalmevik.multiscreen.device.IgrsDevice;
import com.zalmevik.multiscreen.interfaces.base.DeviceManager;
import com.zalmevik.multiscreen.managers.HppDeviceManager;
import com.zalmevik.multiscreen.managers.IgrsDeviceManager;
import com.zalmevik.multiscreen.managers.InsideDeviceManager;
import com.igrs.base.android.util.IgrsType;

import java.util.ArrayList;

public class HisenseDeviceManager implements DeviceManager {
    private static final String TAG = "HisenseDeviceManager";

    private static HisenseDeviceManager instance = null;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object.
     */
    public static HisenseDeviceManager getInstance() {
        synchronized (HisenseDeviceManager.class) {
            if (instance == null) {
                instance = new HisenseDeviceManager();
            }
            return instance;
        }
    }

    private HisenseDevice currentDevice;

    /**
     * Each flag is set true only by its protocol's finish event. Both are cleared by
     * startFindDevice and again once a merged list is built, so a stale flag cannot complete a
     * later search.
     */
    private boolean hppDeviceFinished = false;
    private boolean igrsDeviceFinished = false;

    /**
     * Client listener for list, connection and ability events. The finish and ability paths call
     * it without a null check, so clients set it before searching.
     */
    private DeviceManager.CallBack mDeviceCallBack;

    /**
     * Both managers are fetched when the instance is built, but each one is used only where
     * HisenseMultiScreenRegister reports its protocol as supported.
     */
    private HppDeviceManager hppDeviceManager = HppDeviceManager.getHppDeviceManager();
    private IgrsDeviceManager igrsDeviceManager = IgrsDeviceManager.getIgrsDeviceManager();

    /**
     * Raw per-protocol results. Each is replaced by its manager's list on that manager's finish
     * event, and converted when the lists are merged.
     */
    private ArrayList<IgrsDevice> igrsDevices = new ArrayList<IgrsDevice>();
    private ArrayList<HppDevice> privateDevices = new ArrayList<HppDevice>();
    /**
     * Scratch list that updateHisenseDeviceList rebuilds before handing it to HisenseDeviceList.
     */
    private ArrayList<HisenseDevice> devices = new ArrayList<HisenseDevice>();

    @Override
    public void init() {

        // Both managers get the same insideCallBack, so every finish event from either one reaches
        // findDeviceFinished.
        if (HisenseMultiScreenRegister.isHppSupport()) {
            hppDeviceManager.setInsideCallBack(insideCallBack);
            hppDeviceManager.init();
        }

        if (HisenseMultiScreenRegister.isIgrsSupport()) {
            igrsDeviceManager.setInsideCallBack(insideCallBack);
            igrsDeviceManager.init();
        }
    }

    @Override
    public void unInit() {
        // Clears the lists and current device through setCurrentDevice, which fires no client
        // event, so shutting down does not report a disconnect.
        initDeviceList();
        setCurrentDevice(null);

        if (HisenseMultiScreenRegister.isHppSupport()) {
            hppDeviceManager.unInit();
        }

        if (HisenseMultiScreenRegister.isIgrsSupport()) {
            igrsDeviceManager.unInit();
        }
        try {
            instance.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startFindDevice() {
        initDeviceList();
        // Flags are reset before either search starts, so a result left from an earlier search
        // cannot satisfy the both-finished check.
        hppDeviceFinished = false;
        igrsDeviceFinished = false;
        if (HisenseMultiScreenRegister.isHppSupport()) {
            hppDeviceManager.startFindDevice();
        }
        if (HisenseMultiScreenRegister.isIgrsSupport()) {
            igrsDeviceManager.startFindDevice();
        }
    }

    @Override
    public void stopFindDevice() {
        if (HisenseMultiScreenRegister.isHppSupport()) {
            hppDeviceManager.stopFindDevice();
        }

        if (HisenseMultiScreenRegister.isIgrsSupport()) {
            igrsDeviceManager.stopFindDevice();
        }

        // Reports finished at once with whatever HisenseDeviceList already holds; no merge is done
        // here.
        mDeviceCallBack.onDeviceListFindFinished();
    }

    @Override
    public void startGetTvAbility() {
        // With no current device nothing happens and no event fires. For IGRS the result arrives
        // later through insideCallBack.onGetTvAbilityFinished; HPP has no query here and is
        // reported finished immediately.
        if (currentDevice != null) {
            // protocol type 0: IGRS, 1: HPP
            if (currentDevice.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_IGRS) {
                igrsDeviceManager.startGetTvAbility();
            } else if (currentDevice.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP) {
                mDeviceCallBack.onGetTvAbilityFinished();
            }
        }
    }

    @Override
    public HisenseDevice getCurrentDevice() {
        return currentDevice;
    }

    @Override
    public HisenseDevice getDeviceByName(String name) {
        // All lookups go to the static HisenseDeviceList, so they reflect the last published
        // merge, not the raw per-protocol lists.
        return HisenseDeviceList.getDeviceByName(name);
    }

    @Override
    public HisenseDevice getDeviceByIp(String ip) {
        return HisenseDeviceList.getDeviceByIp(ip);
    }

    @Override
    public ArrayList<HisenseDevice> getDeviceList() {
        return HisenseDeviceList.getDeviceList();
    }

    @Override
    public int getDeviceCount() {
        return HisenseDeviceList.getDeviceCount();
    }

    @Override
    public void setDeviceCallBack(CallBack listener) {
        this.mDeviceCallBack = listener;
    }

    @Override
    public void connectDevice(HisenseDevice device) {
        // A null device means disconnect. disConnectDevice(null) clears the current device and
        // notifies the client, but skips the HPP manager because there is no protocol to inspect.
        if (device == null) {
            disConnectDevice(null);
        } else {
            if (device.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_IGRS) {
                // IGRS connection is only recorded here. HPP is handed to hppDeviceManager, and
                // this method leaves currentDevice unchanged for it.
                setDeviceConnectInfo(device);
            } else if (device.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP) {
                hppDeviceManager.connectDevice(device);
            }
        }
    }

    @Override
    public void disConnectDevice() {
        // Disconnects whichever device is recorded; if none is, only the state reset and client
        // event happen.
        disConnectDevice(currentDevice);
    }

    private void disConnectDevice(HisenseDevice hisenseDevice) {
        // Local state is cleared and the client notified first. The HPP manager is told to drop
        // its link only when the device being disconnected used HPP.
        setDeviceConnectInfo(null);

        if (hisenseDevice != null
                && hisenseDevice.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP) {
            hppDeviceManager.disConnectDevice();
        }
    }

    /**
     * Without a listener, only the field changes. Otherwise the event is chosen by comparison:
     * null gives disconnect, no current device gives connected, equal gives same, anything else
     * gives changed. Example: current A and a new device B not equal to A fire onDeviceChanged.
     * The field is always set before the event, so getCurrentDevice inside the callback returns
     * the new device.
     */
    public void setDeviceConnectInfo(HisenseDevice device) {
        if (mDeviceCallBack == null) {
            Log.d(TAG, "device call back not set!");
            setCurrentDevice(device);
        } else {
            if (device == null) {
                setCurrentDevice(device);
                mDeviceCallBack.onDeviceDisConnect();
            } else if (currentDevice == null) {
                setCurrentDevice(device);
                mDeviceCallBack.onDeviceConnected();
            } else if (device.equals(currentDevice)) {
                setCurrentDevice(device);
                mDeviceCallBack.onSameDevice();
            } else {
                setCurrentDevice(device);
                mDeviceCallBack.onDeviceChanged();
            }
        }
    }

    /**
     * Plain setter that fires no client event, unlike setDeviceConnectInfo.
     */
    public void setCurrentDevice(HisenseDevice device) {
        currentDevice = device;
    }

    /**
     * Shared by both protocol managers. Each finish handler records its list and flag and then
     * funnels into findDeviceFinished.
     */
    private InsideDeviceManager.CallBack insideCallBack = new InsideDeviceManager.CallBack() {

        @Override
        public void onIgrsFindDeviceFinished() {
            Log.d(TAG, "igrs find device finished");
            // Keeps the list reference returned by the manager; initDeviceList replaces it with a
            // fresh list on the next search.
            igrsDevices = igrsDeviceManager.getDeviceList();
            igrsDeviceFinished = true;

            findDeviceFinished();

        }

        @Override
        public void onHppFindDeviceFinished() {
            Log.d(TAG, "hpp find device finished");
            privateDevices = hppDeviceManager.getDeviceList();
            hppDeviceFinished = true;
            findDeviceFinished();
        }

        @Override
        public void onGetTvAbilityFinished() {
            Log.d(TAG, "onGetTvAbilityFinished");
            // Forwards the IGRS ability result that startGetTvAbility requested.
            mDeviceCallBack.onGetTvAbilityFinished();
        }

    };

    public DeviceManager.CallBack getCallBack() {
        return mDeviceCallBack;
    }

    protected void findDeviceFinished() {

        // With one protocol enabled, the first finish event publishes at once, because the other
        // flag would never be set. With both enabled: HPP finishes first, so hpp is true and igrs
        // false, and the method logs wait. When IGRS finishes later, both are true, the flags
        // reset and the lists merge.
        if (HisenseMultiScreenRegister.isProtocolOnlyOne()) {
            hppDeviceFinished = false;
            igrsDeviceFinished = false;
            updateHisenseDeviceList();

        } else {
            // with both protocols active, wait until each has reported
            if (hppDeviceFinished && igrsDeviceFinished) {
                Log
                        .d(TAG, "Device find finished!");
                // Flags are reset before merging, so the next finish event starts a new wait.
                hppDeviceFinished = false;
                igrsDeviceFinished = false;
                updateHisenseDeviceList();

            } else {
                Log.d(TAG, "wait!");
            }
        }
    }

    private void printDeviceInfo() {
        // Reads the static list after publishing, so the indexes match what getDeviceList returns.
        for (int j = 0; j < HisenseDeviceList.getDeviceCount(); j++) {
            Log.i(TAG, "DEVICE "
                    + j
                    + ":"
                    + HisenseDeviceList.getDeviceList()
                    .get(j).getName());
        }
    }

    /**
     * Converts every HPP entry in order with no filter; an empty input gives an empty list.
     */
    private ArrayList<HisenseDevice> addHppDeviceList(ArrayList<HppDevice> hppDevices) {
        ArrayList<HisenseDevice> hisenseDevices = new ArrayList<HisenseDevice>();
        HppDevice pDevice;
        HisenseDevice hisenseDevice;
        Log.d(TAG, "HppDevices  size: " + hppDevices.size());
        for (int i = 0; i < hppDevices.size(); i++) {
            pDevice = hppDevices.get(i);
            hisenseDevice = changeHppDeviceToHisenseDevice(pDevice);
            Log.d(TAG, "hpp device " + i + ": "
                    + pDevice.deviceName + " add!");
            hisenseDevices.add(hisenseDevice);
        }
        return hisenseDevices;
    }

    private ArrayList<HisenseDevice> addIgrsDeviceList(ArrayList<IgrsDevice> igrsDevices) {
        ArrayList<HisenseDevice> hisenseDevices = new ArrayList<HisenseDevice>();
        IgrsDevice igrsDevice;
        HisenseDevice hisenseDevice;
        Log.d(TAG, "IgrsDevices size: " + igrsDevices.size());
        for (int i = 0; i < igrsDevices.size(); i++) {
            igrsDevice = igrsDevices.get(i);
            // Only IGRS entries typed tv are kept. The logged index i counts skipped entries too,
            // so it can skip numbers.
            if (igrsDevice.deviceType == IgrsType.DeviceType.tv) {
                hisenseDevice = changeIgrsDeviceToHisenseDevice(igrsDevice);
                Log.d(TAG, "igrs device " + i + ": "
                        + igrsDevice.serviceName + " add!");
                hisenseDevices.add(hisenseDevice);
            }
        }
        return hisenseDevices;
    }

    /**
     * Field-by-field copy. setIs64K is never called for IGRS devices.
     */
    private HisenseDevice changeIgrsDeviceToHisenseDevice(IgrsDevice igrsDevice) {
        HisenseDevice hisenseDevice = new HisenseDevice();
        hisenseDevice.setName(igrsDevice.serviceName);
        hisenseDevice.setIp(igrsDevice.host);
        hisenseDevice.setProtocolType(igrsDevice.protocolType);
        hisenseDevice.setDeviceType(igrsDevice.deviceTypeMode);
        hisenseDevice.setRemoteType(igrsDevice.remoteType);
        hisenseDevice.setTvConvergenceSupport(igrsDevice.tvProgramSupport);
        hisenseDevice.setInputMethodSupport(igrsDevice.inputMethodSupport);
        hisenseDevice.setVoiceControlSupport(igrsDevice.voiceSupport);
        hisenseDevice
                .setWirelessHeadsetSupport(igrsDevice.wirelessHeadsetSupport);
        hisenseDevice.setIsK370(igrsDevice.isK370);

        return hisenseDevice;
    }

    /**
     * Same mapping as the IGRS conversion, plus is64K, which only the HPP source carries.
     */
    private HisenseDevice changeHppDeviceToHisenseDevice(HppDevice hppDevice) {
        HisenseDevice hisenseDevice = new HisenseDevice();
        hisenseDevice.setName(hppDevice.deviceName);
        hisenseDevice.setIp(hppDevice.IP);
        hisenseDevice.setProtocolType(hppDevice.protocolType);
        hisenseDevice.setDeviceType(hppDevice.deviceType);
        hisenseDevice.setRemoteType(hppDevice.remoteType);
        hisenseDevice.setTvConvergenceSupport(hppDevice.tvProgramSupport);
        hisenseDevice.setInputMethodSupport(hppDevice.inputMethodSupport);
        hisenseDevice.setVoiceControlSupport(hppDevice.voiceSupport);
        hisenseDevice.setIs64K(hppDevice.is64K);
        hisenseDevice
                .setWirelessHeadsetSupport(hppDevice.wirelessHeadsetSupport);
        hisenseDevice.setIsK370(hppDevice.isK370);

        return hisenseDevice;
    }

    private void updateHisenseDeviceList() {
        // The merged order is always the HPP devices first, then the IGRS TVs.
        devices.clear();
        devices.addAll(addHppDeviceList(privateDevices));
        devices.addAll(addIgrsDeviceList(igrsDevices));

        // The list is published before the vanished-device check, so the name lookup below sees
        // the new list. A current device whose name no longer appears is disconnected even if its
        // IP is still present.
        HisenseDeviceList.addAll(devices);
        // drop the connection if the current device vanished from the new list
        if (currentDevice != null
                && getDeviceByName(currentDevice.getName()) == null) {
            disConnectDevice(currentDevice);
        }
        printDeviceInfo();
        // The client is notified last, after connection cleanup, so if the current device
        // vanished, onDeviceDisConnect comes before onDeviceListFindFinished.
        mDeviceCallBack.onDeviceListFindFinished();
    }

    @SuppressWarnings("unused")
    private ArrayList<HisenseDevice> getTestDeviceList() {
        ArrayList<HisenseDevice> devicelist = new ArrayList<HisenseDevice>();

        HisenseDevice hisenseDevice = new HisenseDevice();
        hisenseDevice.setName("Hisense_01");
        hisenseDevice.setIp("192.168.2.1");
        hisenseDevice.setProtocolType(0);
        hisenseDevice.setDeviceType(1);
        hisenseDevice.setRemoteType("0");
        hisenseDevice.setTvConvergenceSupport(true);
        hisenseDevice.setInputMethodSupport(true);
        hisenseDevice.setVoiceControlSupport(true);
        hisenseDevice.setIs64K(false);
        devicelist.add(hisenseDevice);

        HisenseDevice hisenseDevice1 = new HisenseDevice();
        hisenseDevice1.setName("Hisense_02");
        hisenseDevice1.setIp("192.168.2.2");
        hisenseDevice1.setProtocolType(1);
        hisenseDevice1.setDeviceType(0);
        hisenseDevice1.setRemoteType("1");
        hisenseDevice1.setTvConvergenceSupport(true);
        hisenseDevice1.setInputMethodSupport(true);
        hisenseDevice1.setVoiceControlSupport(true);
        hisenseDevice1.setIs64K(false);
        devicelist.add(hisenseDevice1);

        HisenseDevice hisenseDevice2 = new HisenseDevice();
        hisenseDevice2.setName("Hisense_03");
        hisenseDevice2.setIp("192.168.2.3");
        hisenseDevice2.setProtocolType(1);
        hisenseDevice2.setDeviceType(0);
        hisenseDevice2.setRemoteType("2");
        hisenseDevice2.setTvConvergenceSupport(true);
        hisenseDevice2.setInputMethodSupport(true);
        hisenseDevice2.setVoiceControlSupport(true);
        hisenseDevice2.setIs64K(false);
        devicelist.add(hisenseDevice2);

        HisenseDevice hisenseDevice3 = new HisenseDevice();
        hisenseDevice3.setName("Hisense_04");
        hisenseDevice3.setIp("192.168.2.4");
        hisenseDevice3.setProtocolType(1);
        hisenseDevice3.setDeviceType(0);
        hisenseDevice3.setRemoteType("3");
        hisenseDevice3.setTvConvergenceSupport(true);
        hisenseDevice3.setInputMethodSupport(true);
        hisenseDevice3.setVoiceControlSupport(true);
        hisenseDevice3.setIs64K(false);
        devicelist.add(hisenseDevice3);

        return devicelist;
    }

    private void initDeviceList() {
        // New lists, not clear(): after a search these fields are the static IgrsDeviceList and
        // HppDeviceList lists, which keep the connected TV while the next search runs.
        igrsDevices = new ArrayList<IgrsDevice>();
        privateDevices = new ArrayList<HppDevice>();
        // The merge list is emptied in place and rebuilt by the next updateHisenseDeviceList.
        devices.clear();
    }
}
