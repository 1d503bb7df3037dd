package telrerel.com.servpad.data;

/**
 * A count for one entry of DbUtil.getNogos(), found by Index.
 */
public class BadItem {
    public int Index;
    public int Count;
}
