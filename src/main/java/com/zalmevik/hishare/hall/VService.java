/*
 * Runs the app's background work: one main-thread handler takes message codes and starts the media
 * scans, the DLNA protocol start and stop, and a once-a-second poll of renderer devices. onCreate
 * gives that handler to six other classes so they can post to it, then queues the image, video and
 * music scans. Scan threads store their lists in static MediaContent fields and report to the
 * handler given to setHandler, if there is one. Protocol start and stop run on their own threads
 * and meet through flag_protocol_start: a close waits until a start has finished, and a start
 * waits until a close has. The device poll rebuilds MediaContent.deviceList only when the device
 * count changes.
 */
package com.zalmevik.hishare.hall;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zalmevik.hishare.MultiMedia.UtilClass.HiDialog;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.Receiver.VReceiver;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.hishare.protocol.dlna.InterfaceDlna;
import com.zalmevik.hishare.setting.PicDirectoryActivity;
import com.zalmevik.hishare.setting.SetDirectionActivity;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DeviceInfo;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

import java.io.File;

/**
 * VService, the main service of the app
 */
@SuppressLint({ "HandlerLeak", "SdCardPath" })
public class VService extends Service {
    private static final String TAG = "VService";

    // Receives the scan-finished messages; while it is null, scans still run and save their lists
    // but notify no one.
    private static Handler VServiceHandler = null;
    // Set true by the start thread once startProtocol returns, and false by the close thread; the
    // Protocol_Start and Protocol_Close cases read it to decide whether to act now or retry later.
    public static boolean flag_protocol_start = false;

    private Context context;

    private VReceiver vReceiver;
    private NfcAdapter mNfcAdapter;

    // Message codes this service posts to its own handler; the protocol and path-change codes come
    // from MediaContent instead.
    private final int IMAGE_SEARCH = 1100;
    private final int VIDEO_SEARCH = 1101;
    private final int MUSIC_SEARCH = 1102;
    private final int DLNA_DEV = 1105;
    private final int NFC_START = 1106;

    // Registered with DlnaInterface before each protocol start.
    private CallbackDlna callback = new CallbackDlna();

    // The device counts from the current poll and the one before it; the list is rebuilt only when
    // they differ.
    private int deviceNum = 0, lastDeviceNum = 0;
    // Counts one-second retries of a start that arrives while the protocol is still running; reset
    // to zero when it gives up.
    private int protocol_restart_count = 0;

    /**
     * Sets the handler
     *
     * @param handler
     *            the handler
     */
    public static void setHandler(Handler handler) {
        // Handlers given here are not checked; passing null turns off the scan notifications.
        VServiceHandler = handler;
    }

    /**
     * Create operation
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        // Created on external storage if it is missing; the result of mkdirs is not checked.
        File file = new File(Environment.getExternalStorageDirectory(), "com.zalmevik.allshare");
        if (!file.exists()) {
            file.mkdirs();
        }
        context = getApplicationContext();

        // Each of these classes keeps this handler to post codes such as Protocol_Start or
        // Imagepath_Changed, which arrive at handleMessage below.
        VReceiver.setHandler(handler);
        SetDirectionActivity.setHandler(handler);
        PicDirectoryActivity.setHandler(handler);
        CallbackDlna.setHandler(handler);
        HiDialog.setHandler(handler);
        InterfaceDlna.setHandler(handler);

        // Staggered by 50 ms so the three scans start one after another rather than in the same
        // instant.
        handler.sendEmptyMessageDelayed(IMAGE_SEARCH, 100);
        handler.sendEmptyMessageDelayed(VIDEO_SEARCH, 150);
        handler.sendEmptyMessageDelayed(MUSIC_SEARCH, 200);
    }

    /**
     * Destroy operation
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message, which also ends the self-reposting device poll and any
        // waiting protocol retry.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(vReceiver);
        Log.i(TAG, "onDestroy");
    }

    /**
     * Start operation
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command comes here; the receiver is registered at the first one only.
        if (vReceiver == null) {
            registerBoradcastReceiver();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Registers boradcast
     */
    private void registerBoradcastReceiver() {
        // The receiver is created here and not in onCreate, so onDestroy only has one to
        // unregister after a start command has run.
        vReceiver = new VReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        myIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        myIntentFilter.addAction(Intent.ACTION_CAMERA_BUTTON);// camera
        myIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        registerReceiver(vReceiver, myIntentFilter);
        Log.i(TAG, "registerBoradcastReceiver");
    }

    /**
     * Handles data
     */
    Handler handler = new Handler() {
        // Runs on the thread that created the service; the work that can block is moved onto new
        // threads, which post back through this same handler.
        @SuppressLint({ "NewApi", "SdCardPath" })
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Fetches the default NFC adapter for the app context and keeps it in mNfcAdapter.
            case NFC_START:
                mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
                break;
            case MediaContent.Protocol_Close:
                // close dlna
                if (flag_protocol_start) {
                    // Clears pending poll, close and start messages first, so no queued start
                    // undoes this close.
                    Log.i(TAG, "Protocol_Close2");
                    handler.removeMessages(DLNA_DEV);
                    handler.removeMessages(MediaContent.Protocol_Close);
                    handler.removeMessages(MediaContent.Protocol_Start);
                    MediaContent.flag_dlna = false;
                    CallbackDlna.flag_dlna = false;
                    // Closing runs off the main thread; the flag is set false only if
                    // closeProtocol returns without throwing.
                    new Thread() {
                        public void run() {
                            try {
                                DlnaInterface
                                        .closeProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA);
                                flag_protocol_start = false;
                                Log.d(TAG, "dlna closed---1");
                            } catch (Exception e) {
                                Log.e(TAG, "005:" + e.toString());
                            }
                        }
                    }.start();
                } else {
                    // Protocol not started yet, for example while a start thread is still running:
                    // try the close again in one second, and keep trying until the start
                    // completes.
                    handler.sendEmptyMessageDelayed(MediaContent.Protocol_Close, 1000);
                }

                break;
            case MediaContent.Protocol_Start:
                // open dlna
                if (flag_protocol_start == false) {
                    Log.i(TAG, "Protocol_ReStart2");
                    // Pending close and start messages are dropped so that queued duplicates do
                    // not start the protocol twice.
                    handler.removeMessages(MediaContent.Protocol_Close);
                    handler.removeMessages(MediaContent.Protocol_Start);
                    new Thread() {

                        @Override
                        public void run() {

                            // The app's data folder, given to the protocol library as its package
                            // path before startProtocol.
                            String install_path = "/data/data/com.zalmevik.hishare.hall";
                            DlnaInterface.setCallfunc(callback);
                            DlnaInterface.setPackagePathName(install_path);
                            DlnaInterface.startProtocol(
                                    Callbackinterface.ProtocolType.PROTOCOL_DLNA,
                                    context);
                            // Set only after startProtocol returns, so a close that arrives
                            // meanwhile keeps retrying until this point.
                            flag_protocol_start = true;
                            CallbackDlna.flag_protocol_state = true;
                            // Starts the device poll 500 ms after the protocol is up; the DLNA_DEV
                            // case then posts itself again every second.
                            handler.sendEmptyMessageDelayed(DLNA_DEV, 500);
                            Log.d(TAG, "dlna restart over");

                        }
                    }.start();
                } else {

                    // Already running: retry once a second. The count goes from 0 to 10 while
                    // reposting, so the 12th arrival, with the count at 11, stops retrying and
                    // resets it.
                    if (protocol_restart_count > 10) {
                        handler.removeMessages(MediaContent.Protocol_Start);
                        protocol_restart_count = 0;
                    } else {
                        protocol_restart_count++;
                        handler.sendEmptyMessageDelayed(MediaContent.Protocol_Start, 1000);
                    }

                }
                break;
            case IMAGE_SEARCH:
                new Thread() {
                    public void run() {
                        try {
                            // The static list is replaced before listeners are told, so a handler
                            // reading imageList on ImageSearch_Finished sees the new list.
                            MediaContent.imageList = MediaContentInterface.getImageArrayList(context, false);
                            if (VServiceHandler != null) {
                                Message mMsg = VServiceHandler.obtainMessage(MediaContent.ImageSearch_Finished);
                                VServiceHandler.sendMessage(mMsg);
                                Log.i(TAG, "mMsg" + mMsg);
                            }
                            Log.d(TAG, "search image over");
                            // The list is saved only after the notification is sent, so listeners
                            // do not wait on the save.
                            Util.saveImageArray(context,
                                    MediaContent.imageList, "imageList");
                            Log.d(TAG, "save imagelist to preferences");

                            // A second scan with true as its flag; its return value is not kept
                            // here.
                            MediaContentInterface.getImageArrayList(context, true);
                            Log.d(TAG, "search image again");

                        } catch (Exception e) {
                            Log.e(TAG, "IMAGE_SEARCH: " + e.toString());
                        }
                    }
                }.start();
                break;
            case MediaContent.Imagepath_Changed:
                // A changed image folder simply triggers a fresh image scan 100 ms later.
                handler.sendEmptyMessageDelayed(IMAGE_SEARCH, 100);
                break;
            case VIDEO_SEARCH:
                new Thread() {
                    public void run() {
                        try {
                            // Same order as the image scan: publish the list, notify, then save.
                            MediaContent.videoList = MediaContentInterface
                                    .getVideoArrayList(context);
                            if (VServiceHandler != null) {
                                Message mMsg = VServiceHandler
                                        .obtainMessage(MediaContent.VideoSearch_Finished);
                                VServiceHandler.sendMessage(mMsg);
                                Log.i(TAG, "mMsg" + mMsg);
                            }
                            Log.d(TAG, "search video over");
                            Util.saveVideoArray(context,
                                    MediaContent.videoList, "videoList");
                            Log.d(TAG, "save videoList to preferences");
                        } catch (Exception e) {
                            Log.e(TAG, "VIDEO_SEARCH: " + e.toString());
                        }
                    }
                }.start();
                break;
            case MUSIC_SEARCH:
                new Thread() {
                    public void run() {
                        try {
                            // Same order as the image scan: publish the list, notify, then save.
                            MediaContent.musicList = MediaContentInterface
                                    .getMusicArrayList(context);
                            if (VServiceHandler != null) {
                                Message mMsg = VServiceHandler
                                        .obtainMessage(MediaContent.MusicSearch_Finished);
                                VServiceHandler.sendMessage(mMsg);
                                Log.i(TAG, "mMsg" + mMsg);
                            }
                            Log.d(TAG, "search music over");
                            Util.saveMusicArray(context, MediaContent.musicList,
                                    "musicList");
                            Log.d(TAG, "save musicList to preferences");
                        } catch (Exception e) {
                            Log.e(TAG, "MUSIC_SEARCH: " + e.toString());
                        }
                    }
                }.start();
                break;
            case DLNA_DEV:
                // While the share activity's isHishareOn flag is false, the poll does nothing but
                // keep rescheduling itself.
                if (HisenseShareActivity.isHishareOn) {
                    // refresh devicelist
                    try {
                        // If the count call throws, deviceNum keeps the previous poll's value, so
                        // no rebuild is triggered.
                        deviceNum = DlnaInterface
                                .get_lan_device_num(Callbackinterface.DeviceType.DLNA_DEVICE_TYPE_RENDER);
                    } catch (Exception e) {
                        Log.e(TAG, "004:" + e);
                    }
                    // flag_dlna tells other classes whether any renderer is present: one or more
                    // devices sets it, zero clears it.
                    if (deviceNum != 0) {
                        CallbackDlna.flag_dlna = true;
                    } else {
                        CallbackDlna.flag_dlna = false;
                    }
                    // A changed count triggers a rebuild; for example 2 then 3 rebuilds, while 2
                    // then 2 keeps the old list even if a device was swapped.
                    if (deviceNum != lastDeviceNum) {

                        MediaContent.deviceList.clear();
                        DeviceInfo[] deviceInfo = DlnaInterface
                                .get_lan_device_list(Callbackinterface.DeviceType.DLNA_DEVICE_TYPE_RENDER);
                        // The list is read after the count and may hold fewer devices by then.
                        for (int n = 0; n < deviceInfo.length; n++) {
                            MediaContent.ItemInfo itemInfo = new MediaContent.ItemInfo();
                            itemInfo.id = deviceInfo[n].dev_id;
                            Log.i(TAG, "deviceInfo.dev_name：" + itemInfo.name);
                            // Matching is done on a lower-case copy, and names containing either
                            // of the first two substrings are shown as a generic TV name.
                            String name = deviceInfo[n].dev_name.toLowerCase();
                            if(name.indexOf("led") != -1 || name.indexOf("mtk") != -1){
                                itemInfo.name = "Smart TV";
                            }else{
                                itemInfo.name = deviceInfo[n].dev_name;
                            }
                            
                            // Devices whose names contain any of these three substrings are left
                            // out of the list.
                            if(name.indexOf("pptv") != -1 || name.indexOf("优酷") != -1 || name.indexOf("搜狐") != -1){
                                //filter pptv
                            }else{
                                MediaContent.deviceList.add(itemInfo);
                            }
                        }
                        Log.d("ff", "len=" + MediaContent.deviceList.size());
                    }

                    // Updated even when nothing changed, so the next poll compares against this
                    // count.
                    lastDeviceNum = deviceNum;
                }

                // Posted on every pass, so the poll goes on until a protocol close or onDestroy
                // removes it.
                handler.sendEmptyMessageDelayed(DLNA_DEV, 1000);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Binding is not supported
     *
     * @param intent
     *            the intent
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

}
