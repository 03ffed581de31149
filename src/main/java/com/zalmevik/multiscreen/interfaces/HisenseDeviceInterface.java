/*
 * Exposes EPG, voice, text input, key and pointer-move commands by forwarding each call to the
 * shared SendKeyManager and returning its boolean result. It also holds one callback of each kind
 * (EPG, voice, input and TV state), which other code reads back through the getters; each setter
 * replaces the earlier callback. getInstance lazily creates a shared instance under a class lock,
 * but the public constructor still allows separate instances, each with its own callbacks.
 * TV-state requests are routed by the current device's protocol.
 */
package com.zalmevik.multiscreen.interfaces;

import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.interfaces.base.EpgInterface;
import com.zalmevik.multiscreen.interfaces.base.InputInterface;
import com.zalmevik.multiscreen.interfaces.base.KeyInterface;
import com.zalmevik.multiscreen.interfaces.base.VoiceInterface;
import com.zalmevik.multiscreen.interfaces.protocol.HppDeviceInterface;
import com.zalmevik.multiscreen.managers.SendKeyManager;

public class HisenseDeviceInterface implements EpgInterface, VoiceInterface, InputInterface, KeyInterface {
    private static final String TAG = HisenseDeviceInterface.class.getSimpleName();
    private EpgInterface.CallBack epgCallBack;
    private VoiceInterface.CallBack voiceCallBack;
    private InputInterface.CallBack inputCallBack;
    private InputInterface.TvStateCallBack tvStateCallBack;
    /**
     * Created on the first getInstance call and guarded by the class monitor there.
     */
    private static HisenseDeviceInterface hisenseDeviceInterface = null;
    private SendKeyManager sendKeyManager;
    /**
     * Threshold for sendMoveCmd: a move is sent only when the absolute value of at least one delta
     * exceeds this.
     */
    private static final int mMouseMoveGap = 3;

    public HisenseDeviceInterface() {
        this.sendKeyManager = SendKeyManager.getInstance();
    }

    public static HisenseDeviceInterface getInstance() {
        synchronized (HisenseDeviceInterface.class) {
            if (hisenseDeviceInterface == null) {
                hisenseDeviceInterface = new HisenseDeviceInterface();
            }
            return hisenseDeviceInterface;
        }
    }

    @Override
    public boolean getEpgVersion() {
        return this.sendKeyManager.getEpgVersion();
    }

    @Override
    public boolean getEpgCount() {
        return this.sendKeyManager.getEpgCount();
    }

    @Override
    public boolean getEpgList() {
        return this.sendKeyManager.getEpgList();
    }

    @Override
    public boolean getCurrentChannel() {
        return this.sendKeyManager.getCurrentChannel();
    }

    @Override
    public boolean sendEpgChannel(String name) {
        return this.sendKeyManager.sendEpgChannel(name);
    }

    @Override
    public void setEpgCallBack(EpgInterface.CallBack callBack) {
        // Only stored; getEpgCallBack lets other code fetch this listener later, and a second call
        // overwrites the first.
        this.epgCallBack = callBack;
    }

    public EpgInterface.CallBack getEpgCallBack() {
        return this.epgCallBack;
    }

    @Override
    public boolean startVoice() {
        return this.sendKeyManager.startVoice();
    }

    @Override
    public boolean closeVoice() {
        return this.sendKeyManager.closeVoice();
    }

    @Override
    public void setVoiceCallBack(VoiceInterface.CallBack callBack) {
        this.voiceCallBack = callBack;
    }

    public VoiceInterface.CallBack getVoiceCallBack() {
        return this.voiceCallBack;
    }

    @Override
    public boolean startInput() {
        return this.sendKeyManager.startInput();
    }

    @Override
    public boolean getTvContent() {
        return this.sendKeyManager.getTVContent();
    }

    @Override
    public boolean closeInput() {
        return this.sendKeyManager.closeInput();
    }

    @Override
    public boolean commitInput() {
        return this.sendKeyManager.commitInput();
    }

    @Override
    public boolean startBeat() {
        return this.sendKeyManager.startBeat();
    }

    @Override
    public boolean sendContent(String value) {
        return this.sendKeyManager.sendContent(value);
    }

    public void getTvState() {
        HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
        // With no current device, or with an IGRS device, the TV-state callback is answered at
        // once with null. It is dereferenced directly, so setTvStateBack must have been called
        // first.
        if (device == null) {
            this.tvStateCallBack.onTvStateBack(null);
        } else {
            // For an HPP device the request goes to the HPP interface and no callback is invoked
            // here; any other protocol type gets no action at all.
            if (device.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_IGRS) {
                this.tvStateCallBack.onTvStateBack(null);
            } else if (device.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP)
                HppDeviceInterface.getHppInterface().getDeviceState(device);
        }
    }

    @Override
    public void setInputCallBack(InputInterface.CallBack callBack) {
        this.inputCallBack = callBack;
    }

    public InputInterface.CallBack getInputCallBack() {
        return this.inputCallBack;
    }

    @Override
    public boolean sendMoveCmd(int xpos, int ypos) {
        // The gap test is made first, so a move is dropped when both deltas are -3 to 3. Then the
        // low 16 bits are kept, so negative deltas become two's complement: -5 becomes 0xfffb.
        boolean move = (Math.abs(xpos) > mMouseMoveGap) || (Math.abs(ypos) > mMouseMoveGap);
        xpos &= 0xFFFF;
        ypos &= 0xFFFF;

        // Example: xpos 10 and ypos -5 give REL_000a_fffb. Deltas beyond 16 bits lose their high
        // bits, so 65546 also formats as 000a.
        String cmdValue = "REL_" + String.format("%04x", xpos) + "_" + String.format("%04x", ypos);

        if (move) {
            // The string goes to sendCmd as the key with type 0; a dropped move returns false
            // without contacting SendKeyManager.
            return sendCmd(cmdValue, 0);
        }
        return false;
    }

    @Override
    public boolean sendCmd(String key, int type) {
        // The key string and type are passed to SendKeyManager unchanged, and its result is
        // returned as is.
        return this.sendKeyManager.sendCmd(key, type);
    }

    @Override
    public void setTvStateBack(InputInterface.TvStateCallBack tvStateCallBack) {
        // Must be set before getTvState is called, since that method uses it without a null check.
        this.tvStateCallBack = tvStateCallBack;
    }

    @Override
    public InputInterface.TvStateCallBack getTvStateCallBack() {
        return this.tvStateCallBack;
    }
}
