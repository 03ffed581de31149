/*
 * Declares starting and closing a voice session, with outcomes delivered to the CallBack set by
 * setVoiceCallBack; voiceStarted carries an int port.
 */
package com.zalmevik.multiscreen.interfaces.base;

public interface VoiceInterface
{

    public void setVoiceCallBack(CallBack voiceCallBack);

    public boolean startVoice();

    public boolean closeVoice();

    public interface CallBack
    {

        public void voiceStarted(int port);

        public void voiceClosed();

        public void voiceRecognitionStarted();

    }
}
