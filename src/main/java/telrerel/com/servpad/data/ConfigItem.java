package telrerel.com.servpad.data;

/**
 * What a screen was started with, as UiUtil.loadConfig reads it from the Intent extras.
 */
public class ConfigItem {

    public enum ActionEnum {
        InBound, OutBound
    }

    public ActionEnum Action;
    public int OpOrder;
    public int AutoScan;
    public int ManualInput;
    public InOutboundItem Item;
    public FuncItem Funcs;
}
