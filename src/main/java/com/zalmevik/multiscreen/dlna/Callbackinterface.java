/*
 * Declares the callback contract a listener implements to receive messages and render operations,
 * with enums that tag protocol, device type and message category. Implementers supply method,
 * msginfo and renderinfo. The interface itself holds no state.
 */
package com.zalmevik.multiscreen.dlna;

public interface Callbackinterface {
    enum ProtocolType {
        PROTOCOL_DLNA,
        PROTOCOL_IGRS,
        PROTOCOL_OTHER	
    };
    
    enum DeviceType {
        DLNA_DEVICE_TYPE_SERVER,
        DLNA_DEVICE_TYPE_RENDER,
        DLNA_DEVICE_TYPE_SERVERANDRENDER,
        DLNA_DEVICE_TYPE_NULL,
        DLNA_DEVICE_TYPE_UNKNOWN
    };
    
    enum MsgType {
        MSG_INFO_ONLINE,
        MSG_INFO_OFFLINE,
        MSG_INFO_LAN_MUSIC,
        MSG_INFO_LAN_VIDEO,
        MSG_INFO_LAN_PIC,
        MSG_INFO_YUPOO,
        MSG_INFO_QIYI,
        MSG_INFO_LETV,
        MSG_INFO_EPG,
        MSG_INFO_VOICE,
        MSG_INFO_INPUT,
        MSG_INFO_STATUS_OK,
        MSG_INFO_STATUS_BAD,
        MSG_INFO_GAME,
        MSG_INFO_RESOURCE_STATUS,
        MSG_INFO_PPTV,
        MSG_INFO_RENDER_CONTROL,
        MSG_INFO_OTHER
    };
    
    public void method();

    /**
     * Each message carries a title, author and URL, plus one MsgType value giving its category.
     */
    public void msginfo(String title, String author, String url, MsgType targettype);
    
    public void renderinfo(String deviceid,String op_class,String op_type, String op_para);
}
