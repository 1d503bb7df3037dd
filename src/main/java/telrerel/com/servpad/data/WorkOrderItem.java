package telrerel.com.servpad.data;

public class WorkOrderItem {
    public String WorkOrderNo;
    public String Op;
    public String Product;
    public String ProcessCode;
    public String Process;
    public int Count;

    /**
     * Stands in for a line that takes no work order. Every text is "---", so the work order step
     * has a value to show and pass.
     */
    public static WorkOrderItem getEmptyWorkOrder() {
        WorkOrderItem woItem = new WorkOrderItem();
        woItem.WorkOrderNo = "---";
        woItem.Op = "---";
        woItem.Product = "---";
        woItem.ProcessCode = "---";
        woItem.Process = "---";
        return woItem;
    }
}
