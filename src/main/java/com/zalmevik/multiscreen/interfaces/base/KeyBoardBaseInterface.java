/*
 * Declares one string getter per keyboard key for callers that send keyboard input. Digits,
 * letters and most punctuation each have a plain getter and a matching UP getter, while Enter,
 * BackSpace and Space have only one. The contract fixes only method names and String results; the
 * values come from implementations.
 */
package com.zalmevik.multiscreen.interfaces.base;

public interface KeyBoardBaseInterface
{
    /**
     * Digit getters come in UP and plain pairs, with the UP method declared first for each digit 1
     * to 9 and then 0.
     */
    public String getKey1UP();

    public String getKey1();

    public String getKey2UP();

    public String getKey2();

    public String getKey3UP();

    public String getKey3();

    public String getKey4UP();

    public String getKey4();

    public String getKey5UP();

    public String getKey5();

    public String getKey6UP();

    public String getKey6();

    public String getKey7UP();

    public String getKey7();

    public String getKey8UP();

    public String getKey8();

    public String getKey9UP();

    public String getKey9();

    public String getKey0UP();

    public String getKey0();

    /**
     * Letters are declared as a plain A to Z block here and a separate A to Z UP block below,
     * unlike the interleaved digit pairs.
     */
    public String getKeyA();

    public String getKeyB();

    public String getKeyC();

    public String getKeyD();

    public String getKeyE();

    public String getKeyF();

    public String getKeyG();

    public String getKeyH();

    public String getKeyI();

    public String getKeyJ();

    public String getKeyK();

    public String getKeyL();

    public String getKeyM();

    public String getKeyN();

    public String getKeyO();

    public String getKeyP();

    public String getKeyQ();

    public String getKeyR();

    public String getKeyS();

    public String getKeyT();

    public String getKeyU();

    public String getKeyV();

    public String getKeyW();

    public String getKeyX();

    public String getKeyY();

    public String getKeyZ();

    public String getKeyAUP();

    public String getKeyBUP();

    public String getKeyCUP();

    public String getKeyDUP();

    public String getKeyEUP();

    public String getKeyFUP();

    public String getKeyGUP();

    public String getKeyHUP();

    public String getKeyIUP();

    public String getKeyJUP();

    public String getKeyKUP();

    public String getKeyLUP();

    public String getKeyMUP();

    public String getKeyNUP();

    public String getKeyOUP();

    public String getKeyPUP();

    public String getKeyQUP();

    public String getKeyRUP();

    public String getKeySUP();

    public String getKeyTUP();

    public String getKeyUUP();

    public String getKeyVUP();

    public String getKeyWUP();

    public String getKeyXUP();

    public String getKeyYUP();

    public String getKeyZUP();

    /**
     * Enter, BackSpace and Space have no UP getter, so an implementation or caller that expects a
     * pair for every key must treat these three separately.
     */
    public String getKeyEnter();

    public String getKeyBackSpace();

    public String getKeySpace();

    public String getKeyComma();

    public String getKeyDot();

    public String getKeyCommaUP();

    public String getKeyDotUP();

    public String getKeyMinus();

    public String getKeyEqual();

    public String getKeyLeftBrace();

    public String getKeyRightBrace();

    public String getKeySlash();

    /**
     * BackSplash is the name used here and in getKeyBackSplashUP; implementations must match it
     * exactly.
     */
    public String getKeyBackSplash();

    public String getKeySemiColon();

    public String getKeyApostrophe();

    public String getKeyGrave();

    /**
     * The punctuation UP block follows the same order as the plain block above, from Minus to
     * Grave, with Comma and Dot handled in their own earlier pair.
     */
    public String getKeyMinusUP();

    public String getKeyEqualUP();

    public String getKeyLeftBraceUP();

    public String getKeyRightBraceUP();

    public String getKeySlashUP();

    public String getKeyBackSplashUP();

    public String getKeySemiColonUP();

    public String getKeyApostropheUP();

    public String getKeyGraveUP();

}
