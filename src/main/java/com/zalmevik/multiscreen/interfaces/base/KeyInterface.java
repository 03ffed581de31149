package com.zalmevik.multiscreen.interfaces.base;

/**
 * Both calls report their result only as a boolean. sendCmd pairs a key string with an int
 * hiKeyType.
 */
public interface KeyInterface
{
    /**
     * send keyIndex to HisenseTv
     */
    public boolean sendCmd(String keyIndex, int hiKeyType);

    /**
     * move mouse
     */
    public boolean sendMoveCmd(int x, int y);
}
