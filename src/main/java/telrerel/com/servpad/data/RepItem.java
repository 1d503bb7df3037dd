package telrerel.com.servpad.data;

/**
 * A server answer: type 0 is success, data what came with it.
 */
public class RepItem {
    public int type;
    public Object data;
}
