/*
 * String command names for the multiscreen protocol, grouped as channel and EPG requests, TV-side
 * input-method actions, voice-control actions, TV ability and state queries, and four
 * command-category names. The fields are public static but not final, so each holds its value only
 * as long as no code assigns to it.
 */
package com.zalmevik.multiscreen.Utils;

public class GeneralUtil {
	public static String PLAY_CHANNEL = "PLAY_CHANNEL";/*频道切换成功*/
	public static String GET_EPG_INFO = "GET_EPG_INFO";/*接收GET_EPG_INFO*/
	
	public static String UPDATE_CHANNEL_VERSION = "UPDATE_CHANNEL_VERSION";/*频道版本不一致，需要更新*/
	public static String GET_CHANNEL_VERSION = "GET_CHANNEL_VERSION";/*获取频道列表版本号*/
	public static String GET_CHANNEL_TOTAL = "GET_CHANNEL_TOTAL";/*获取频道列表总个数*/
	public static String GET_CHANNEL_LIST = "GET_CHANNEL_LIST";/*获取频道列表*/
	public static String GET_CURRENT_CHANNEL = "GET_CURRENT_CHANNEL";/*获取当前频道*/
	
	public static String START_INPUT_METHOD = "START_INPUT_METHOD";/*开启输入法*/
	public static String GET_TV_CONTENT = "GET_TV_CONTENT";/*获取TV端输入法内容*/
	public static String SEND_EDIT_CONTENT = "SEND_EDIT_CONTENT";/*接收EDIT_CONTENT*/
	public static String CLOSE_INPUT_METHOD = "CLOSE_INPUT_METHOD";/*关闭输入法*/
	public static String TICK_INPUT_METHOD = "TICK_INPUT_METHOD";/*发送Tick*/
	public static String COMMIT_INPUT_METHOD = "COMMIT_INPUT_METHOD";/*提交TV端编辑框内容*/
	
	public static String START_VOICE_CONTROL = "START_VOICE_CONTROL";/*通知开启语音控制通讯, 会收到VoiceUrl*/
	public static String CLOSE_VOICE_CONTROL = "CLOSE_VOICE_CONTROL";/*通知关闭语音控制通讯*/
	/**
	 * The value carries RECOGNITION, not the field's RECOGNIZE, and the value is what anyone
	 * comparing or sending the string sees; END_VOICE_RECOGNIZE follows the same pattern.
	 */
	public static String START_VOICE_RECOGNIZE = "START_VOICE_RECOGNITION";/*通知开启语音识别*/
	public static String END_VOICE_RECOGNIZE = "END_VOICE_RECOGNITION";/*通知结束语音识别*/
	
	
	public static String GET_TV_ABILITY = "GET_TV_ABILITY";/*获取TV端语音能力*/
	public static String GET_TV_STATE = "GET_TV_STATE";/*获取TV端状态*/
	
	/**
	 * These four are category names and not commands, matching the groups above: ability control,
	 * input method, voice and EPG.
	 */
	public static String TVABILITY_CONTROL = "TVABILITY_CONTROL";/*控制类命令*/
	public static String INPUTMETHOD_CONTROL = "INPUTMETHOD_CONTROL";/*输入法类命令*/
	public static String VOICE_CONTROL = "VOICE_CONTROL";/*语音控制类命令*/
	public static String EPG_CONTROL = "EPG_CONTROL";/*节目单类命令*/
}
