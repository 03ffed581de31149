/*
 * Holds remote-control button names as string fields, each valued with its own field name, in the
 * same form as the keyboard key set in this package. RemoteKey does not extend that set, yet both
 * declare KEY_0 to KEY_9 with identical text, so a digit value alone does not show which set it
 * came from. As there, the fields are non-final instance fields, so each object has its own copies
 * that subclasses or same-package code may reassign.
 */
package com.zalmevik.multiscreen.keybase;

public class RemoteKey {
	/**
	 * Names are kept exactly as written, including forms such as KEY_RETURNS and KEY_RESTS. Each
	 * value is the exact field name, so any match must use that same spelling.
	 */
	protected String KEY_HOME = "KEY_HOME";
	protected String KEY_MUTE = "KEY_MUTE";
	protected String KEY_CHANNELUP = "KEY_CHANNELUP";
	protected String KEY_CHANNELDOWN = "KEY_CHANNELDOWN";
	protected String KEY_VOLUMEDOWN = "KEY_VOLUMEDOWN";
	protected String KEY_VOLUMEUP = "KEY_VOLUMEUP";
	protected String KEY_RETURNS = "KEY_RETURNS";
	protected String KEY_MENU = "KEY_MENU";
	protected String KEY_DOWN = "KEY_DOWN";
	protected String KEY_LEFT = "KEY_LEFT";
	protected String KEY_RIGHT = "KEY_RIGHT";
	protected String KEY_UP = "KEY_UP";
	protected String KEY_OK = "KEY_OK";
	protected String KEY_3DS = "KEY_3DS";
	protected String KEY_TVS = "KEY_TVS";
	protected String KEY_SOURCES = "KEY_SOURCES";
	/**
	 * Unlike the keyboard set, the digits here have no UP partners.
	 */
	protected String KEY_0 = "KEY_0";
	protected String KEY_1 = "KEY_1";
	protected String KEY_2 = "KEY_2";
	protected String KEY_3 = "KEY_3";
	protected String KEY_4 = "KEY_4";
	protected String KEY_5 = "KEY_5";
	protected String KEY_6 = "KEY_6";
	protected String KEY_7 = "KEY_7";
	protected String KEY_8 = "KEY_8";
	protected String KEY_9 = "KEY_9";

	protected String KEY_INFO = "KEY_INFO";
	protected String KEY_ALTERNATES = "KEY_ALTERNATES";
	protected String KEY_RED = "KEY_RED";
	protected String KEY_GREEN = "KEY_GREEN";
	protected String KEY_YELLOW = "KEY_YELLOW";
	protected String KEY_BLUE = "KEY_BLUE";
	protected String KEY_RIGHTMOUSEKEYS = "KEY_RIGHTMOUSEKEYS";
	protected String KEY_LEFTMOUSEKEYS = "KEY_LEFTMOUSEKEYS";
	protected String KEY_RESTS = "KEY_RESTS";
	protected String KEY_POWER = "KEY_POWER";
	
	/**
	 * The VGR_ names form a family by prefix, and a test for the prefix "KEY_VGR_" selects ten of
	 * them, from KEY_VGR_LEFT through KEY_VGR_CMD_EXIT. A test for "KEY_PLAYER" selects five
	 * values.
	 */
	protected String KEY_STOP = "KEY_STOP";
	protected String KEY_EXIT = "KEY_EXIT";
	protected String KEY_PLAY = "KEY_PLAY";
	protected String KEY_SEARCH = "KEY_SEARCH";
	protected String KEY_MIDDLEMOUSEKEYS = "KEY_MIDDLEMOUSEKEYS";
	protected String KEY_VGR_LEFT = "KEY_VGR_LEFT";
	protected String KEY_VGR_RIGHT = "KEY_VGR_RIGHT";
	protected String KEY_VGR_WAVE = "KEY_VGR_WAVE";
	protected String KEY_VGR_WAVE_LEFT = "KEY_VGR_WAVE_LEFT";
	protected String KEY_VGR_WAVE_RIGHT = "KEY_VGR_WAVE_RIGHT";
	protected String KEY_EPG = "KEY_EPG";
	protected String KEY_VGR_ACTIVE = "KEY_VGR_ACTIVE";
	protected String KEY_SUBTITLE = "KEY_SUBTITLE";
	protected String KEY_VGR_DEACTIVE = "KEY_VGR_DEACTIVE";
	protected String KEY_ZOOM = "KEY_ZOOM";
	protected String KEY_VGR_CMD_START = "KEY_VGR_CMD_START";
	protected String KEY_VGR_CMD_STOP = "KEY_VGR_CMD_STOP";
	protected String KEY_VGR_CMD_EXIT = "KEY_VGR_CMD_EXIT";
	protected String KEY_PLAYERVIDEO = "KEY_PLAYERVIDEO";
	protected String KEY_PLAYERAUDIO = "KEY_PLAYERAUDIO";
	protected String KEY_SAVEPOWERS = "KEY_SAVEPOWERS";
	protected String KEY_VIDEO = "KEY_VIDEO";
	protected String KEY_FAVORITESS = "KEY_FAVORITESS";
	protected String KEY_RADIOS = "KEY_RADIOS";
	protected String KEY_SLEEPS = "KEY_SLEEPS";
	protected String KEY_PLAYERQIYI = "KEY_PLAYERQIYI";
	protected String KEY_AUDIOCHANNELS = "KEY_AUDIOCHANNELS";
	protected String KEY_AUDIOTRACKS = "KEY_AUDIOTRACKS";
	protected String KEY_AUDIO = "KEY_AUDIO";
	protected String KEY_PLAYERPHOTO = "KEY_PLAYERPHOTO";
	protected String KEY_PLAYERLETV = "KEY_PLAYERLETV";
	protected String KEY_NEXT = "KEY_NEXT";
	protected String KEY_BACKS = "KEY_BACKS";
	protected String KEY_FORWARDS = "KEY_FORWARDS";
	protected String KEY_PREVIOUS = "KEY_PREVIOUS";
	protected String KEY_PROGRAMS = "KEY_PROGRAMS";
	protected String KEY_DOWNMOUSESLIDERS = "KEY_DOWNMOUSESLIDERS";
	protected String KEY_UPMOUSESLIDERS = "KEY_UPMOUSESLIDERS";
	/**
	 * These two are distinct from KEY_MUTE near the top. An exact match on "KEY_MUTE" does not
	 * catch them, but a substring test for "MUTE" catches all three.
	 */
	protected String KEY_TVMUTE = "KEY_TVMUTE";
	protected String KEY_TVUNMUTE = "KEY_TVUNMUTE";
}
