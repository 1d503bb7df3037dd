package telrerel.com.servpad.data;

/**
 * Registration of this tablet: where the ServCloud platform is, the name this device signs its
 * records with (create_by / modify_by) and the licensed key sent with every request. An
 * unregistered tablet points at this machine.
 */
public class RegisterItem {
    public String PlatformIp = "127.0.0.1";
    public String PlatformPort = "8080";
    public String DeviceName = "";
    public String LicensedKey = "";
}
