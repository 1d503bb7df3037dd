package telrerel.com.servpad.data;

import java.util.ArrayList;
import java.util.HashMap;

import telrerel.com.servpad.util.UiUtil;

/**
 * The functions of an inbound or outbound screen in their configured order, and the step the
 * screen is on. currentIndex counts every function; those whose Action is "show" are only
 * displayed, so next() and prev() pass over them and they never become the current step.
 */
public class FuncItem {

    public static class Func {
        public int Id;
        public String Action;
        public String Title;
    }

    public ArrayList<Func> Items = new ArrayList<>();
    public int currentIndex;

    public void addFunc(int funcId, String action, String title) {
        Func f = new Func();
        f.Id = funcId;
        f.Action = action;
        f.Title = title;
        Items.add(f);
    }

    public String toSingleLine() {
        return UiUtil.gson.toJson(this);
    }

    public static FuncItem parseSingleLine(String line) {
        return UiUtil.gson.fromJson(line, FuncItem.class);
    }

    private boolean isStep(int index) {
        return !"show".equals(Items.get(index).Action);
    }

    /**
     * Index of the nearest step after (dir 1) or before (dir -1) the current one, -1 if none.
     */
    private int findStep(int dir) {
        for (int i = currentIndex + dir; i >= 0 && i < Items.size(); i += dir) {
            if (isStep(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Goes to the first step.
     */
    public void start() {
        currentIndex = 0;
        if (!Items.isEmpty() && !isStep(0)) {
            next();
        }
    }

    public String getFuncTitle(int funcId) {
        for (Func f : Items) {
            if (f.Id == funcId && f.Title != null) {
                return f.Title;
            }
        }
        return "";
    }

    public ArrayList<Integer> getFuncNumbers() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Func f : Items) {
            ids.add(f.Id);
        }
        return ids;
    }

    /**
     * Puts the function id of every configured function, steps and shown ones.
     */
    public void updateRequire(HashMap<Integer, Boolean> require) {
        for (Func f : Items) {
            require.put(f.Id, true);
        }
    }

    /**
     * True when no step comes after the current one.
     */
    public boolean isEnd() {
        return findStep(1) < 0;
    }

    /**
     * True when no step comes before the current one.
     */
    public boolean isStart() {
        return findStep(-1) < 0;
    }

    /**
     * The function id of the current step, -1 when the index is outside the list.
     */
    public int getCurrentAct() {
        if (currentIndex < 0 || currentIndex >= Items.size()) {
            return -1;
        }
        return Items.get(currentIndex).Id;
    }

    public void next() {
        int i = findStep(1);
        if (i >= 0) {
            currentIndex = i;
        }
    }

    public void prev() {
        int i = findStep(-1);
        if (i >= 0) {
            currentIndex = i;
        }
    }
}
