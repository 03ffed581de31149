/*
 * Hands out one shared object that maps each remote-control key method of RemoteInterface to a
 * string field inherited through RemoteKey. Callers fetch the object with getInstance and then
 * call the getter for the key they want, so they depend on the interface methods rather than on
 * RemoteKey's field names. Apart from the lazily created instance the class holds no state, and
 * each getter only returns a field. Four Vidaa getters reuse fields of other keys, so their
 * results equal those of getKeyTvs, getKey3ds, getKey2 and getKey3.
 */
package com.zalmevik.multiscreen.interfaces;

import com.zalmevik.multiscreen.interfaces.base.RemoteInterface;
import com.zalmevik.multiscreen.keybase.RemoteKey;

/**
 * Implements every RemoteInterface getter on top of RemoteKey's fields; being final, no subclass
 * can override the key mapping.
 */
public final class RemoteKeyInterface extends RemoteKey implements RemoteInterface
{
    /**
     * Private so that getInstance is the only way code outside the class can obtain an instance.
     */
    private RemoteKeyInterface()
    {
    }

    /**
     * Stays null until the first getInstance call and then keeps that single instance; no code
     * here clears it.
     */
    private static RemoteKeyInterface mRemoteKeyInterface = null;

    /**
     * Builds the instance on the first call and returns that same reference on every later call,
     * so a caller that stored it and one that calls again hold the same object.
     */
    public static RemoteKeyInterface getInstance()
    {
        if (mRemoteKeyInterface == null)
        {
            mRemoteKeyInterface= new RemoteKeyInterface();
        }
        return mRemoteKeyInterface;
    }

    /**
     * Each getter below returns one inherited field unchanged; the string values live in
     * RemoteKey, so changing a key's value means changing that field, not this method.
     */
    @Override
    public String getKeyHome()
    {
        return KEY_HOME;
    }

    @Override
    public String getKeyMute()
    {
        return KEY_MUTE;
    }

    @Override
    public String getKeyChannelUp()
    {
        return KEY_CHANNELUP;
    }

    @Override
    public String getKeyChannelDown()
    {
        return KEY_CHANNELDOWN;
    }

    @Override
    public String getKey0()
    {
        return KEY_0;
    }

    @Override
    public String getKey1()
    {
        return KEY_1;
    }

    @Override
    public String getKey2()
    {
        return KEY_2;
    }

    @Override
    public String getKey3()
    {
        return KEY_3;
    }

    @Override
    public String getKey4()
    {
        return KEY_4;
    }

    @Override
    public String getKey5()
    {
        return KEY_5;
    }

    @Override
    public String getKey6()
    {
        return KEY_6;
    }

    @Override
    public String getKey7()
    {
        return KEY_7;
    }

    @Override
    public String getKey8()
    {
        return KEY_8;
    }

    @Override
    public String getKey9()
    {
        return KEY_9;
    }

    @Override
    public String getKeyRests()
    {
        return KEY_RESTS;
    }

    /**
     * The mouse-key getters return fields whose names end in KEYS while the methods say Key; the
     * link between them is made only by this code, not by matching names.
     */
    @Override
    public String getKeyLeftMouseKey()
    {
        return KEY_LEFTMOUSEKEYS;
    }

    @Override
    public String getKeyRightMouseKey()
    {
        return KEY_RIGHTMOUSEKEYS;
    }

    @Override
    public String getKeyRed()
    {
        return KEY_RED;
    }

    @Override
    public String getKeyBlue()
    {
        return KEY_BLUE;
    }

    @Override
    public String getKeyYellow()
    {
        return KEY_YELLOW;
    }

    @Override
    public String getKeyGreen()
    {
        return KEY_GREEN;
    }

    @Override
    public String getKeyVolumeDown()
    {
        return KEY_VOLUMEDOWN;
    }

    @Override
    public String getKeyVolumeUp()
    {
        return KEY_VOLUMEUP;
    }

    @Override
    public String getKeyReturns()
    {
        return KEY_RETURNS;
    }

    @Override
    public String getKeyMenu()
    {
        return KEY_MENU;
    }

    @Override
    public String getKeyDown()
    {
        return KEY_DOWN;
    }

    @Override
    public String getKeyLeft()
    {
        return KEY_LEFT;
    }

    @Override
    public String getKeyRight()
    {
        return KEY_RIGHT;
    }

    @Override
    public String getKeyUp()
    {
        return KEY_UP;
    }

    @Override
    public String getKeyOk()
    {
        return KEY_OK;
    }

    @Override
    public String getKey3ds()
    {
        return KEY_3DS;
    }

    @Override
    public String getKeyTvs()
    {
        return KEY_TVS;
    }

    @Override
    public String getKeySources()
    {
        return KEY_SOURCES;
    }

    @Override
    public String getKeyInfo()
    {
        return KEY_INFO;
    }

    @Override
    public String getKeyAlternates()
    {
        return KEY_ALTERNATES;
    }

    @Override
    public String getKeyPower()
    {
        return KEY_POWER;
    }

    @Override
    public String getKeyStop()
    {
        return KEY_STOP;
    }

    @Override
    public String getKeyExit()
    {
        return KEY_EXIT;
    }

    @Override
    public String getKeyPlay()
    {
        return KEY_PLAY;
    }

    @Override
    public String getKeySearch()
    {
        return KEY_SEARCH;
    }

    @Override
    public String getKeyMiddleMouseKey()
    {
        return KEY_MIDDLEMOUSEKEYS;
    }

    @Override
    public String getKeyVgrLeft()
    {
        return KEY_VGR_LEFT;
    }

    @Override
    public String getKeyVgrRight()
    {
        return KEY_VGR_RIGHT;
    }

    @Override
    public String getKeyVgrWave()
    {
        return KEY_VGR_WAVE;
    }

    @Override
    public String getKeyVgrWaveLeft()
    {
        return KEY_VGR_WAVE_LEFT;
    }

    @Override
    public String getKeyVgrWaveRight()
    {
        return KEY_VGR_WAVE_RIGHT;
    }

    @Override
    public String getKeyEpg()
    {
        return KEY_EPG;
    }

    @Override
    public String getKeyVgrActive()
    {
        return KEY_VGR_ACTIVE;
    }

    @Override
    public String getKeySubTitle()
    {
        return KEY_SUBTITLE;
    }

    @Override
    public String getKeyVgrDeActive()
    {
        return KEY_VGR_DEACTIVE;
    }

    @Override
    public String getKeyZoom()
    {
        return KEY_ZOOM;
    }

    @Override
    public String getKeyVgrCmdStart()
    {
        return KEY_VGR_CMD_START;
    }

    @Override
    public String getKeyVgrCmdStop()
    {
        return KEY_VGR_CMD_STOP;
    }

    @Override
    public String getKeyVgrCmdExit()
    {
        return KEY_VGR_CMD_EXIT;
    }

    @Override
    public String getKeyPlayerVideo()
    {
        return KEY_PLAYERVIDEO;
    }

    @Override
    public String getKeyPlayerAudio()
    {
        return KEY_PLAYERAUDIO;
    }

    @Override
    public String getKeySavePowers()
    {
        return KEY_SAVEPOWERS;
    }

    @Override
    public String getKeyVideo()
    {
        return KEY_VIDEO;
    }

    @Override
    public String getKeyFavoritess()
    {
        return KEY_FAVORITESS;
    }

    /**
     * Named getRadios without the Key prefix because RemoteInterface declares it that way, and an
     * override must match; renaming needs both sides changed.
     */
    @Override
    public String getRadios()
    {
        return KEY_RADIOS;
    }

    @Override
    public String getKeySleeps()
    {
        return KEY_SLEEPS;
    }

    @Override
    public String getKeyPlayerQiyi()
    {
        return KEY_PLAYERQIYI;
    }

    @Override
    public String getKeyAudioChannels()
    {
        return KEY_AUDIOCHANNELS;
    }

    @Override
    public String getKeyAudioTracks()
    {
        return KEY_AUDIOTRACKS;
    }

    @Override
    public String getKeyAudio()
    {
        return KEY_AUDIO;
    }

    @Override
    public String getKeyPlayerPhoto()
    {
        return KEY_PLAYERPHOTO;
    }

    @Override
    public String getKeyPlayerLetv()
    {
        return KEY_PLAYERLETV;
    }

    @Override
    public String getKeyNext()
    {
        return KEY_NEXT;
    }

    @Override
    public String getKeyBacks()
    {
        return KEY_BACKS;
    }

    @Override
    public String getKeyForwards()
    {
        return KEY_FORWARDS;
    }

    @Override
    public String getKeyPrevious()
    {
        return KEY_PREVIOUS;
    }

    @Override
    public String getKeyPrograms()
    {
        return KEY_PROGRAMS;
    }

    /**
     * Sesliders in the method name maps to the SLIDERS field; callers must use the method name as
     * RemoteInterface declares it.
     */
    @Override
    public String getKeyDownMouseSesliders()
    {
        return KEY_DOWNMOUSESLIDERS;
    }

    @Override
    public String getKeyUpMouseSesliders()
    {
        return KEY_UPMOUSESLIDERS;
    }

    /**
     * Returns KEY_TVS, the same field as getKeyTvs, so both methods yield the same string and a
     * change to KEY_TVS affects both.
     */
    @Override
    public String getKeyTvVidaa()
    {
        return KEY_TVS;
    }

    /**
     * Returns KEY_3DS, the field shared with getKey3ds.
     */
    @Override
    public String getKeyVodVidaa()
    {
        return KEY_3DS;
    }

    /**
     * Returns KEY_2, so it gives the same string as the digit getter getKey2.
     */
    @Override
    public String getKeyMediaVidaa()
    {
        return KEY_2;
    }

    /**
     * Returns KEY_3, shared with getKey3 in the same way.
     */
    @Override
    public String getKeyAppVidaa()
    {
        return KEY_3;
    }
    /**
     * Uses KEY_TVMUTE, a field separate from the KEY_MUTE returned by getKeyMute.
     */
    @Override
    public String getKeyTvMute()
    {
        return KEY_TVMUTE;
    }
    /**
     * KEY_TVUNMUTE pairs with KEY_TVMUTE; getKeyMute has no such unmute counterpart in this class.
     */
    @Override
    public String getKeyTvUnMute()
    {
        return KEY_TVUNMUTE;
    }
}
