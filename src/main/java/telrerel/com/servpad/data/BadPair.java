/*
 * A defect entry: its id, name, open flag and mode, set together by the constructor.
 */
package telrerel.com.servpad.data;

public class BadPair {
    public String Id;
    public String Name;
    public String IsOpen;
    public String Mode;

    public BadPair(String id, String name, String isOpen, String mode) {
        Id = id;
        Name = name;
        IsOpen = isOpen;
        Mode = mode;
    }
}
