package telrerel.com.servpad.data.config;

import java.util.HashMap;

/**
 * One step of the tablet config's InList / OutList / CustomizeList. Func holds the function id
 * (0 outbound type, 1 shift date, 2 line, 3 people, 4 work order, 5 product, 6 process, 7 SOP,
 * 8 count, 9 bads); Title is the step caption per language key, Param extra values per step.
 */
public class InputItem {
    public String Func;
    public String Action;
    public HashMap<String, String> Title = new HashMap<>();
    public HashMap<String, String> Param = new HashMap<>();

    /**
     * The function id, or -1 when Func is missing or not a number.
     */
    public int toFuncId() {
        try {
            return Integer.parseInt(Func);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
