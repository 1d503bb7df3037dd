/*
 * Carries one defect code and its quantity as strings.
 */
package telrerel.com.servpad.data;

public class UploadTrackNgItem {
    public String ng_code;
    public String ng_quantity;
}
