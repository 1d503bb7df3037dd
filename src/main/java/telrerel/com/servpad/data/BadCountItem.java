/*
 * Pairs a defect entry with its counted quantity.
 */
package telrerel.com.servpad.data;

public class BadCountItem {
    public BadPair Bad;
    public int Count;
}
