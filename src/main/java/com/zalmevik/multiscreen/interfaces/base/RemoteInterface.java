/*
 * Declares one getter per remote-control key, each returning the string for that key, so callers
 * can ask for a key by method instead of by raw value. RemoteKeyInterface implements it by
 * returning inherited fields. Nothing in the contract requires distinct values per method, and
 * that implementation gives four Vidaa getters values shared with other keys.
 */
package com.zalmevik.multiscreen.interfaces.base;

public interface RemoteInterface
{
    public String getKeyHome();

    public String getKeyMute();

    public String getKeyChannelUp();

    public String getKeyChannelDown();

    /**
     * Digits are declared 1 to 9 then 0, an order implementations need not follow.
     */
    public String getKey1();

    public String getKey2();

    public String getKey3();

    public String getKey4();

    public String getKey5();

    public String getKey6();

    public String getKey7();

    public String getKey8();

    public String getKey9();

    public String getKey0();

    public String getKeyRests();

    /**
     * Mouse buttons sit among the remote keys; the middle button and slider getters are declared
     * further down.
     */
    public String getKeyLeftMouseKey();

    public String getKeyRightMouseKey();

    public String getKeyRed();

    public String getKeyBlue();

    public String getKeyYellow();

    public String getKeyGreen();

    public String getKeyVolumeDown();

    public String getKeyVolumeUp();

    public String getKeyReturns();

    public String getKeyMenu();

    public String getKeyDown();

    public String getKeyLeft();

    public String getKeyRight();

    public String getKeyUp();

    public String getKeyOk();

    public String getKey3ds();

    public String getKeyTvs();

    public String getKeySources();

    public String getKeyInfo();

    public String getKeyAlternates();

    public String getKeyPower();

    public String getKeyStop();

    public String getKeyExit();

    public String getKeyPlay();

    public String getKeySearch();

    public String getKeyMiddleMouseKey();

    public String getKeyVgrLeft();

    public String getKeyVgrRight();

    public String getKeyVgrWave();

    public String getKeyVgrWaveLeft();

    public String getKeyVgrWaveRight();

    public String getKeyEpg();

    public String getKeyVgrActive();

    public String getKeySubTitle();

    public String getKeyVgrDeActive();

    public String getKeyZoom();

    public String getKeyVgrCmdStart();

    public String getKeyVgrCmdStop();

    public String getKeyVgrCmdExit();

    public String getKeyPlayerVideo();

    public String getKeyPlayerAudio();

    public String getKeySavePowers();

    public String getKeyVideo();

    public String getKeyFavoritess();

    /**
     * getRadios lacks the Key prefix used by the other getters; implementations must override it
     * under this exact name.
     */
    public String getRadios();

    public String getKeySleeps();

    public String getKeyPlayerQiyi();

    public String getKeyAudioChannels();

    public String getKeyAudioTracks();

    public String getKeyAudio();

    public String getKeyPlayerPhoto();

    public String getKeyPlayerLetv();

    public String getKeyNext();

    public String getKeyBacks();

    public String getKeyForwards();

    public String getKeyPrevious();

    public String getKeyPrograms();

    public String getKeyDownMouseSesliders();

    public String getKeyUpMouseSesliders();

    /**
     * An implementation may return another key's string here, as RemoteKeyInterface does, so
     * callers cannot tell these keys apart from their aliases by value.
     */
    public String getKeyTvVidaa();

    public String getKeyVodVidaa();

    public String getKeyMediaVidaa();

    public String getKeyAppVidaa();
    
    /**
     * TV mute and unmute are declared apart from getKeyMute.
     */
    public String getKeyTvMute();
    
    public String getKeyTvUnMute();
}
