package com.zalmevik.multiscreen.interfaces.base;

public interface InputInterface
{
    public void setInputCallBack(CallBack callBack);

    /**
     * Registers the receiver for getTvState results; getTvState itself returns nothing.
     */
    public void setTvStateBack(TvStateCallBack tvStateCallBack);

    /**
     * start beat to keep connection alive
     */
    public boolean startBeat();

    /**
     * to start input
     */
    public boolean startInput();

    /**
     * Returns void; the state arrives later as a String in TvStateCallBack.onTvStateBack.
     */
    public void getTvState();

    /**
     * to ask tv to end input
     */
    public boolean closeInput();

    /**
     * get String content
     */
    public boolean getTvContent();

    /**
     * send input content to tv
     */
    public boolean sendContent(String content);

    /**
     * to confirm input
     */
    public boolean commitInput();

    /**
     * Gives back the TvStateCallBack that other code has registered.
     */
    public TvStateCallBack getTvStateCallBack();

    public interface CallBack
    {
        /**
         * call back tv input content
         */
        public void inputContentCallBack(String content);
    }

    public interface TvStateCallBack
    {
        public void onTvStateBack(String content);
    }
}
