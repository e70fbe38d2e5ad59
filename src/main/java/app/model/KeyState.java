/*
 * The three byte-array fields start null, and ready starts false until set.
 */
package app.model;

public class KeyState {
    public byte[] ivBlock;
    public byte[] keyBlock;
    public byte[] macBlock;
    public boolean ready;
}
