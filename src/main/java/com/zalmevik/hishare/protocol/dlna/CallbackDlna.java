/*
 * Receives callbacks from the multiscreen DLNA layer and relays them to a UI Handler. renderinfo
 * and msginfo store their arguments in fields, turn the operation type or MsgType into one of the
 * integer codes declared below, and post an empty message with that code to myHandler. myHandler's
 * handleMessage then forwards the same code to the static renderHandler set by setHandler. Where
 * there is one, it attaches the stored volume, mute, position or duration string as obj.
 * Connection state is kept in the static flag_protocol_state.
 */
package com.zalmevik.hishare.protocol.dlna;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.multiscreen.dlna.Callbackinterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler subclass myHandler holds a reference to this instance; the annotation
 * silences the lint check about that.
 */
@SuppressLint("HandlerLeak")
public class CallbackDlna implements Callbackinterface {
 private  final String TAG="Callback";
 /**
  * Static, so one UI handler set through setHandler serves every instance; while it is null,
  * handleMessage drops each message.
  */
 private static Handler renderHandler = null; //保存handler
 //声明消息返回的消息名，消息参数，NERENDERER_MSG (ui提供) 控制消息，自定义消息
 //类的成员参数
 private String Msgname; private String Msgpara;private MsgType Msgtype = MsgType.MSG_INFO_OTHER;
 /**
  * Last renderinfo arguments (device id, operation class, operation type and parameter),
  * overwritten on each call.
  */
 private String Deviceid;private String op_class;private String op_type;private String op_para;
 public String get_Msgname()
 {
  return this.Msgname;
 }
 public String get_Msgpara()
 {
  return this.Msgpara;
 }
 /**
  * Before any msginfo call Msgtype is MSG_INFO_OTHER, so this returns 117.
  */
 public int get_Msgtype()
 {
  return IntegerMsgname( this.Msgtype);
 }
 public String get_Deviceid()
 {
  return this.Deviceid;
 }
 public String get_op_class()
 {
  return this.op_class;
 }
 public String get_op_type()
 {
  return this.op_type;
 }
 public String get_op_para()
 {
  return this.op_para;
 }

 /**
  * Codes 100 to 129 share one integer space used as Message.what in both myHandler and
  * renderHandler, so they must stay distinct: 100 to 117 mirror MsgType values, 118 and 126 to 129
  * are operation types, and 119 to 125 are playback states.
  */
 public static final int MSG_INFO_ONLINE = 100; // 终端上线
 public static final int MSG_INFO_OFFLINE = 101; // 终端下线
 public static final int MSG_INFO_LAN_MUSIC = 102; // 本地音乐消息
 public static final int MSG_INFO_LAN_VIDEO = 103; // 本地视频消息
 public static final int MSG_INFO_LAN_PIC = 104; // 本地图片消息
 public static final int MSG_INFO_YUPOO = 105; // Yupoo网页相关消息
 public static final int MSG_INFO_QIYI = 106; // 奇艺关消息
 public static final int MSG_INFO_LETV = 107; // 乐视关消息
 public static final int MSG_INFO_EPG = 108; // EPG消息
 public static final int MSG_INFO_VOICE = 109; // 遥控器语音识别相关消息
 public static final int MSG_INFO_INPUT = 110; // 非遥控器消息的所有输入事件
 public static final int MSG_INFO_STATUS_OK = 111; // 连接成功消息
 public static final int MSG_INFO_STATUS_BAD = 112; // 连接异常或者中断
 public static final int MSG_INFO_GAME = 113; // Game相关消息
 public static final int MSG_INFO_RESOURCE_STATUS = 114; // 资源状态有关
 public static final int MSG_INFO_PPTV = 115; // pptv
 public static final int MSG_INFO_RENDER_CONTROL = 116; // MSG_INFO_RENDER_CONTROL

 public static final int MSG_INFO_OTHER = 117; // 其他消息
 public static final int DLNA_STATUS = 118;
 public static final int DLNA_VOL = 126;
 public static final int DLNA_MUTE = 127;
 public static final int DLNA_CURPOS = 128 ;
 public static final int DLNA_Duration = 129 ;
 /**
  * Payloads of the last volume, mute, position and duration reports; handleMessage reads them when
  * the message is processed and passes them as Message.obj.
  */
 private String vol;private String mute;private String curpos;private String duration;
 /**
  * Set true on MSG_INFO_STATUS_OK and false on MSG_INFO_STATUS_BAD in msginfo; being static, the
  * value is shared by all instances.
  */
 public static  boolean flag_protocol_state=false;
 public static  boolean flag_dlna=false;//false为不处于dlna


 public static final int PLAYING = 119;
 public static final int STOPPED = 120;
 public static final int TRANSITIONING = 121;
 public static final int PAUSED_PLAYBACK = 122;
 public static final int PAUSED_RECORDING = 123;
 public static final int RECORDING = 124;
 public static final int NO_MEDIA_PRESENT = 125;

 /**
  * Replaces the UI target for all later forwarded messages; passing null stops forwarding.
  */
 public static void setHandler(Handler mhandler) {
  renderHandler = mhandler;
 }
 @Override
  public void method() {
 }
 /* renderinfo方法实现 */
 @Override
 public void renderinfo(String arg0, String arg1, String arg2, String arg3) {
	 // Fields are stored before dispatch, so the getters reflect this call even when the operation
	 // type is not recognised.
	 Deviceid=arg0;op_class=arg1;op_type=arg2;op_para=arg3;
	 Log.i(TAG, "renderinfo_arg0："+arg0);
	 Log.i(TAG, "renderinfo_arg1："+arg1);
	 Log.i(TAG, "renderinfo_arg2："+arg2);
	 Log.i(TAG, "renderinfo_arg3："+arg3);

	 // IntegerOp_type yields 1000 for an unknown type, which falls to default and sends nothing; a
	 // null arg2 throws NullPointerException inside IntegerOp_type.
	 switch (IntegerOp_type(op_type)) {
                   case DLNA_STATUS:
                   // Only three state strings are mapped to messages; any other state value is
                   // ignored here.
                   if (arg3 != null) {
                   if (arg3.equals("PLAYING")) {
                          this.myHandler.sendEmptyMessage(PLAYING);
                        }else  if (arg3.equals("STOPPED")) {
                          this.myHandler.sendEmptyMessage(STOPPED);
                        }else  if (arg3.equals("PAUSED_PLAYBACK")) {
                            this.myHandler.sendEmptyMessage(PAUSED_PLAYBACK);
                        }
                    }
                   break;
                  case DLNA_VOL:
                   if (arg3 != null) {
                  	  vol=arg3;
                       this.myHandler.sendEmptyMessage(DLNA_VOL);
                   }
                  break;
                  case DLNA_MUTE:
                   if (arg3 != null) {
                  	   mute=arg3;
                       this.myHandler.sendEmptyMessage(DLNA_MUTE);
                   }
                   break;
                   case DLNA_CURPOS:
                   if (arg3 != null) {
                  	 try {
						// The parameter is parsed as a JSON object and its "target" field kept,
						// e.g. {"target":"X"} sets curpos to "X"; if parsing fails curpos keeps
						// its previous value and the message is still sent.
						curpos = new JSONObject(arg3).getString("target");
					} catch (JSONException e) {
						e.printStackTrace();
					}
                       this.myHandler.sendEmptyMessage(DLNA_CURPOS);
                   }
                   break;
                   case DLNA_Duration:
                   if (arg3 != null) {
                	    try {
							// Same handling as the position case: the "target" field becomes
							// duration, and a parse failure leaves the old value but still posts
							// DLNA_Duration.
							duration = new JSONObject(arg3).getString("target");
						} catch (JSONException e) {
							e.printStackTrace();
						}
                       this.myHandler.sendEmptyMessage(DLNA_Duration);
                   }
                   break;
                   default:
                   break;
           	      }
 }
 /**
  * Maps a MsgType to its integer code by comparing with each constant in turn; an unmatched value
  * gives 1000, which no switch handles, and a null argument throws NullPointerException.
  */
 public int  IntegerMsgname(MsgType msgname)
 {
  int i=1000;
  if(msgname.equals(MsgType.MSG_INFO_ONLINE))
  {
        i=MSG_INFO_ONLINE;
  }  else if(msgname.equals( MsgType.MSG_INFO_OFFLINE))
     {
      i=MSG_INFO_OFFLINE;
     }   else if(msgname.equals( MsgType.MSG_INFO_LAN_MUSIC))
     {
      i=MSG_INFO_LAN_MUSIC;
     }else if(msgname.equals( MsgType.MSG_INFO_LAN_VIDEO))
     {
      i=MSG_INFO_LAN_VIDEO;
     }  else if(msgname.equals( MsgType.MSG_INFO_LAN_PIC))
     {
      i=MSG_INFO_LAN_PIC;
     }  else if(msgname.equals( MsgType.MSG_INFO_YUPOO))
     {
      i=MSG_INFO_YUPOO;
     }  else if(msgname.equals(MsgType.MSG_INFO_QIYI))
     {
      i=MSG_INFO_QIYI;
     } else if(msgname.equals( MsgType.MSG_INFO_LETV))
     {
      i=MSG_INFO_LETV;
     }   else if(msgname.equals( MsgType.MSG_INFO_EPG))
     {
      i=MSG_INFO_EPG;
     }   else if(msgname.equals( MsgType.MSG_INFO_VOICE))
     {
      i=MSG_INFO_VOICE;
     }   else if(msgname.equals(MsgType.MSG_INFO_INPUT))
     {
      i=MSG_INFO_INPUT;
     }   else if(msgname.equals( MsgType.MSG_INFO_STATUS_OK))
     {
      i=MSG_INFO_STATUS_OK;
     } else if(msgname.equals( MsgType.MSG_INFO_STATUS_BAD))
     {
      i=MSG_INFO_STATUS_BAD;
     }   else if(msgname.equals( MsgType.MSG_INFO_GAME))
     {
      i=MSG_INFO_GAME;
     }   else if(msgname.equals(MsgType.MSG_INFO_RESOURCE_STATUS))
     {
      i=MSG_INFO_RESOURCE_STATUS;
     } else if(msgname.equals( MsgType.MSG_INFO_PPTV))
     {
      i=MSG_INFO_PPTV;
     }  else if(msgname.equals( MsgType.MSG_INFO_RENDER_CONTROL))
     {
      i=MSG_INFO_RENDER_CONTROL;
     }    else if(msgname.equals( MsgType.MSG_INFO_OTHER))
     {
      i=MSG_INFO_OTHER;
     }
  return i;
 }
 /**
  * Maps the op_type string to its code with exact, case-sensitive matching; the volume type is
  * recognised by the string "DLNA_VOLE", and anything else gives 1000.
  */
 public int  IntegerOp_type(String name)
 {
  int i=1000;
  if(name.equals("DLNA_STATUS"))
  {
        i=DLNA_STATUS;
  }else if(name.equals("DLNA_VOLE")) {
        i=DLNA_VOL;
  }else if(name.equals("DLNA_MUTE")) {
        i=DLNA_MUTE;
  }else if(name.equals("DLNA_CURPOS")) {
        i=DLNA_CURPOS;
  }else if(name.equals("DLNA_Duration")) {
        i=DLNA_Duration;
  }
  return i;
 }
 /* msginfo方法实现 */
 @Override
 public void msginfo(String arg0, String arg1, String arg2, MsgType arg3) {

	 // arg2 is neither stored nor used; only the name, parameter and type are kept.
	 Msgname=arg0;Msgpara=arg1;Msgtype=arg3;
	 Log.i(TAG, "msginfo_arg0："+arg0);
	 Log.i(TAG, "msginfo_arg1："+arg1);
	 Log.i(TAG, "msginfo_arg2："+arg3);
	 Log.i(TAG, "IntegerMsgname："+this.get_Msgtype());
  // Only online, offline and status-bad are forwarded to the UI; status-ok only sets the flag, and
  // other types are stored without any message.
  switch (this.get_Msgtype()) {

            case MSG_INFO_ONLINE:

                   this.myHandler.sendEmptyMessage(MSG_INFO_ONLINE);
            break;

            case MSG_INFO_OFFLINE:
                   this.myHandler.sendEmptyMessage(MSG_INFO_OFFLINE);

            break;

            case MSG_INFO_STATUS_OK:
                   // Assigned through this, but the field is static, so every instance sees the
                   // change.
                   this.flag_protocol_state=true;
                   Log.i(TAG, "MSG_INFO_STATUS_OK");
            break;

            case MSG_INFO_STATUS_BAD:
                   this.flag_protocol_state=false;
                   Log.i(TAG, "MSG_INFO_STATUS_BAD");
                   this.myHandler.sendEmptyMessage(MSG_INFO_STATUS_BAD);
            break;
            default:
            break;
    }

 }
 /**
  * 这里是与ui传递消息的方法
  * msg:消息的类型
  */
 Handler myHandler = new Handler(){

  //接收处理与ui传递的消息
  @SuppressWarnings("unused")
  public void handleMessage(android.os.Message msg) {
	  // myHandler is built with the no-argument Handler constructor, so this runs on the Looper of
	  // the thread that created the object; renderinfo and msginfo hand their work to that thread
	  // through sendEmptyMessage.
	  Log.i(TAG, "msg"+msg.what);
      switch (msg.what)
      {
          //处理不同消息时发送的消息类型

          case MSG_INFO_ONLINE: {
              // Each case rebuilds a message with the same what code on renderHandler, checking
              // for null because setHandler may not have been called yet.
              if (renderHandler != null){
                  Message mMsg = renderHandler.obtainMessage(MSG_INFO_ONLINE);
                  renderHandler.sendMessage(mMsg);
                  Log.i(TAG,"mMsg"+mMsg);
              }

          }
          break;
          case MSG_INFO_OFFLINE: {
              if (renderHandler != null){
                  Message mMsg = renderHandler.obtainMessage(MSG_INFO_OFFLINE);
                  renderHandler.sendMessage(mMsg);
                  Log.i(TAG,"mMsg"+mMsg);
              }

          }
          break;
          case MSG_INFO_STATUS_BAD: {
              if (renderHandler != null){
                  Message mMsg = renderHandler.obtainMessage(MSG_INFO_STATUS_BAD);
                  renderHandler.sendMessage(mMsg);
                  Log.i(TAG,"mMsg"+mMsg);
              }

          }
          break;
		case PLAYING: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(PLAYING);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case STOPPED: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(STOPPED);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case TRANSITIONING: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(TRANSITIONING);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case PAUSED_PLAYBACK: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(PAUSED_PLAYBACK);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case DLNA_VOL: {//dlna实时状态
			if (renderHandler != null) {
				// obtainMessage(what, obj) carries the stored string, read when this message is
				// handled, so it holds whatever the latest renderinfo stored by then.
				Message mMsg1 = renderHandler.obtainMessage(DLNA_VOL,vol);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case DLNA_MUTE: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(DLNA_MUTE,mute);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case DLNA_CURPOS: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(DLNA_CURPOS,curpos);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
		case DLNA_Duration: {//dlna实时状态
			if (renderHandler != null) {
				Message mMsg1 = renderHandler.obtainMessage(DLNA_Duration,duration);
				renderHandler.sendMessage(mMsg1);
				Log.i(TAG, "mMsg" + mMsg1);
			}

		}
			break;
          // Codes without a case, such as 1000 or MSG_INFO_OTHER, are dropped.
          default:
          break;
      }

  };

 };
}
