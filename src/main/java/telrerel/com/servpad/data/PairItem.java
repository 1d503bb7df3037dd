/*
 * A generic id and name pair with an extra tag.
 */
package telrerel.com.servpad.data;

public class PairItem {
    public String Id;
    public String Name;
    public String Tag;
}
