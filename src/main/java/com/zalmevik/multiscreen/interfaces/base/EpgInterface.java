package com.zalmevik.multiscreen.interfaces.base;

import java.util.ArrayList;

/**
 * The request methods return only a boolean. The list, version, current channel and count come
 * back through CallBack.
 */
public interface EpgInterface
{
    public void setEpgCallBack(CallBack epgCallBack);

    /**
     * get string array of epg list
     */
    public boolean getEpgList();

    public interface CallBack
    {
        public void epgListCallBack(ArrayList<String> epgList);

        public void epgVersionCallBack(String epgVersion);

        public void epgCurrentChannelCallBack(String epgCurrentChannel);

        public void epgCountCallBack(int epgCount);
    }

    public boolean getEpgVersion();

    /**
     * the command is to get current channel of tv
     */
    public boolean getCurrentChannel();

    public boolean sendEpgChannel(String epgChannel);

    public boolean getEpgCount();

}
