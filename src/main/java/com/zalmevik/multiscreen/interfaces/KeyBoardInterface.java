/*
 * Hands out, through one shared object, the key strings that KeyBoardInterface inherits from
 * KeyBoardBase, so callers can reach them through the KeyBoardBaseInterface getters. A caller
 * first obtains the object with getInstance and then calls one getter per key it wants to send or
 * compare. Each getter returns the inherited constant whose name matches it, with no lookup, state
 * change or side effect, so the getters can be called in any order. The only state is the cached
 * instance.
 */
package com.zalmevik.multiscreen.interfaces;

import com.zalmevik.multiscreen.interfaces.base.KeyBoardBaseInterface;
import com.zalmevik.multiscreen.keybase.KeyBoardBase;

public class KeyBoardInterface extends KeyBoardBase implements KeyBoardBaseInterface{

	/**
	 * Stays null until the first getInstance call, then keeps that one object for every later
	 * call.
	 */
	private static KeyBoardInterface mKeyBoardInterface = null;
	
	/**
	 * Private, so code outside this class cannot create more objects and getInstance is the only
	 * way to get one.
	 */
	private KeyBoardInterface() {
	}

	/**
	 * Builds the object on the first call and returns the cached one after that. Two calls give
	 * the same reference, and because the object holds no fields of its own, its getters always
	 * return the same values.
	 */
	public static KeyBoardInterface getInstance() {
		if (mKeyBoardInterface==null) {
			mKeyBoardInterface = new KeyBoardInterface();
		}
		return mKeyBoardInterface;
	}

	/**
	 * Each letter getter returns the KeyBoardBase constant of the same letter unchanged, for
	 * example getKeyA gives KEY_A and getKeyZ gives KEY_Z.
	 */
	@Override
	public String getKeyA() {
		return KEY_A;
	}

	@Override
	public String getKeyB() {
		return KEY_B;
	}

	@Override
	public String getKeyC() {
		return KEY_C;
	}

	@Override
	public String getKeyD() {
		return KEY_D;
	}

	@Override
	public String getKeyE() {
		return KEY_E;
	}

	@Override
	public String getKeyF() {
		return KEY_F;
	}

	@Override
	public String getKeyG() {
		return KEY_G;
	}

	@Override
	public String getKeyH() {
		return KEY_H;
	}

	@Override
	public String getKeyI() {
		return KEY_I;
	}

	@Override
	public String getKeyJ() {
		return KEY_J;
	}

	@Override
	public String getKeyK() {
		return KEY_K;
	}

	@Override
	public String getKeyL() {
		return KEY_L;
	}

	@Override
	public String getKeyM() {
		return KEY_M;
	}

	@Override
	public String getKeyN() {
		return KEY_N;
	}

	@Override
	public String getKeyO() {
		return KEY_O;
	}

	@Override
	public String getKeyP() {
		return KEY_P;
	}

	@Override
	public String getKeyQ() {
		return KEY_Q;
	}

	@Override
	public String getKeyR() {
		return KEY_R;
	}

	@Override
	public String getKeyS() {
		return KEY_S;
	}

	@Override
	public String getKeyT() {
		return KEY_T;
	}

	@Override
	public String getKeyU() {
		return KEY_U;
	}

	@Override
	public String getKeyV() {
		return KEY_V;
	}

	@Override
	public String getKeyW() {
		return KEY_W;
	}

	@Override
	public String getKeyX() {
		return KEY_X;
	}

	@Override
	public String getKeyY() {
		return KEY_Y;
	}

	@Override
	public String getKeyZ() {
		return KEY_Z;
	}

	/**
	 * The UP getters follow the same pattern with the constant that carries the UP suffix, for
	 * example getKeyBUP returns KEY_BUP. They are separate constants from the plain letters.
	 */
	@Override
	public String getKeyAUP() {
		return KEY_AUP;
	}

	@Override
	public String getKeyBUP() {
		return KEY_BUP;
	}

	@Override
	public String getKeyCUP() {
		return KEY_CUP;
	}

	@Override
	public String getKeyDUP() {
		return KEY_DUP;
	}

	@Override
	public String getKeyEUP() {
		return KEY_EUP;
	}

	@Override
	public String getKeyFUP() {
		return KEY_FUP;
	}

	@Override
	public String getKeyGUP() {
		return KEY_GUP;
	}

	@Override
	public String getKeyHUP() {
		return KEY_HUP;
	}

	@Override
	public String getKeyIUP() {
		return KEY_IUP;
	}

	@Override
	public String getKeyJUP() {
		return KEY_JUP;
	}

	@Override
	public String getKeyKUP() {
		return KEY_KUP;
	}

	@Override
	public String getKeyLUP() {
		return KEY_LUP;
	}

	@Override
	public String getKeyMUP() {
		return KEY_MUP;
	}

	@Override
	public String getKeyNUP() {
		return KEY_NUP;
	}

	@Override
	public String getKeyOUP() {
		return KEY_OUP;
	}

	@Override
	public String getKeyPUP() {
		return KEY_PUP;
	}

	@Override
	public String getKeyQUP() {
		return KEY_QUP;
	}

	@Override
	public String getKeyRUP() {
		return KEY_RUP;
	}

	@Override
	public String getKeySUP() {
		return KEY_SUP;
	}

	@Override
	public String getKeyTUP() {
		return KEY_TUP;
	}

	@Override
	public String getKeyUUP() {
		return KEY_UUP;
	}

	@Override
	public String getKeyVUP() {
		return KEY_VUP;
	}

	@Override
	public String getKeyWUP() {
		return KEY_WUP;
	}

	@Override
	public String getKeyXUP() {
		return KEY_XUP;
	}

	@Override
	public String getKeyYUP() {
		return KEY_YUP;
	}

	@Override
	public String getKeyZUP() {
		return KEY_ZUP;
	}

	/**
	 * Digit getters map 0 through 9 straight to KEY_0 through KEY_9.
	 */
	@Override
	public String getKey0() {
		return KEY_0;
	}

	@Override
	public String getKey1() {
		return KEY_1;
	}

	@Override
	public String getKey2() {
		return KEY_2;
	}

	@Override
	public String getKey3() {
		return KEY_3;
	}

	@Override
	public String getKey4() {
		return KEY_4;
	}

	@Override
	public String getKey5() {
		return KEY_5;
	}

	@Override
	public String getKey6() {
		return KEY_6;
	}

	@Override
	public String getKey7() {
		return KEY_7;
	}

	@Override
	public String getKey8() {
		return KEY_8;
	}

	@Override
	public String getKey9() {
		return KEY_9;
	}

	/**
	 * The digit UP getters repeat that mapping with the KEY_0UP through KEY_9UP constants.
	 */
	@Override
	public String getKey0UP() {
		return KEY_0UP;
	}

	@Override
	public String getKey1UP() {
		return KEY_1UP;
	}

	@Override
	public String getKey2UP() {
		return KEY_2UP;
	}

	@Override
	public String getKey3UP() {
		return KEY_3UP;
	}

	@Override
	public String getKey4UP() {
		return KEY_4UP;
	}

	@Override
	public String getKey5UP() {
		return KEY_5UP;
	}

	@Override
	public String getKey6UP() {
		return KEY_6UP;
	}

	@Override
	public String getKey7UP() {
		return KEY_7UP;
	}

	@Override
	public String getKey8UP() {
		return KEY_8UP;
	}

	@Override
	public String getKey9UP() {
		return KEY_9UP;
	}

	/**
	 * Named keys return the constant whose name matches the method, for example getKeyEnter
	 * returns KEY_ENTER and getKeySpace returns KEY_SPACE.
	 */
	@Override
	public String getKeyBackSpace() {
		return KEY_BACKSPACE;
	}

	@Override
	public String getKeyEnter() {
		return KEY_ENTER;
	}

	@Override
	public String getKeyComma() {
		return KEY_COMMA;
	}

	@Override
	public String getKeyDot() {
		return KEY_DOT;
	}

	@Override
	public String getKeySpace() {
		return KEY_SPACE;
	}

	@Override
	public String getKeyMinus() {
		return KEY_MINUS;
	}

	@Override
	public String getKeyEqual() {
		return KEY_EQUAL;
	}

	@Override
	public String getKeySlash() {
		return KEY_SLASH;
	}

	@Override
	public String getKeyGrave() {
		return KEY_GRAVE;
	}

	@Override
	public String getKeyLeftBrace() {
		return KEY_LEFTBRACE;
	}

	@Override
	public String getKeyRightBrace() {
		return KEY_RIGHTBRACE;
	}

	/**
	 * The method is named BackSplash but the constant it returns is KEY_BACKSLASH, so search for
	 * the constant name when tracing where this value is used.
	 */
	@Override
	public String getKeyBackSplash() {
		return KEY_BACKSLASH;
	}

	@Override
	public String getKeySemiColon() {
		return KEY_SEMICOLON;
	}

	@Override
	public String getKeyApostrophe() {
		return KEY_APOSTROPHE;
	}

	/**
	 * The punctuation UP getters return the UP constant of the same punctuation key, for example
	 * getKeySlashUP returns KEY_SLASHUP.
	 */
	@Override
	public String getKeySlashUP() {
		return KEY_SLASHUP;
	}

	@Override
	public String getKeyMinusUP() {
		return KEY_MINUSUP;
	}

	@Override
	public String getKeyEqualUP() {
		return KEY_EQUALUP;
	}

	@Override
	public String getKeyGraveUP() {
		return KEY_GRAVEUP;
	}

	@Override
	public String getKeyLeftBraceUP() {
		return KEY_LEFTBRACEUP;
	}

	@Override
	public String getKeyRightBraceUP() {
		return KEY_RIGHTBRACEUP;
	}

	/**
	 * Same name mismatch as above: getKeyBackSplashUP returns KEY_BACKSLASHUP.
	 */
	@Override
	public String getKeyBackSplashUP() {
		return KEY_BACKSLASHUP;
	}

	/**
	 * Comma and dot have UP getters too, returning KEY_COMMAUP and KEY_DOTUP.
	 */
	@Override
	public String getKeyCommaUP() {
		return KEY_COMMAUP;
	}

	@Override
	public String getKeyDotUP() {
		return KEY_DOTUP;
	}

	@Override
	public String getKeySemiColonUP() {
		return KEY_SEMICOLONUP;
	}

	/**
	 * The last getter, like all the others, returns its inherited constant, KEY_APOSTROPHEUP, with
	 * no processing.
	 */
	@Override
	public String getKeyApostropheUP() {
		return KEY_APOSTROPHEUP;
	}
}
