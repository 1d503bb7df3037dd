package telrerel.com.servpad.data;

import java.util.ArrayList;

/**
 * The values gathered by an inbound or outbound; passed between screens as JSON.
 */
public class InOutboundItem {
    public PairItem Line;
    public PairItem People;
    public WorkOrderItem WorkOrder;
    public String ShiftDate;
    public int Count;
    public int TotalBadCount;
    public ArrayList<BadCountItem> BadCounts = new ArrayList<>();
    public ArrayList<BadItem> Bads = new ArrayList<>();
}
