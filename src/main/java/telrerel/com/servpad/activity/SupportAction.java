package telrerel.com.servpad.activity;

/**
 * Implemented by screens whose toolbar navigation button steps back (UiUtil.setToolBar).
 */
public interface SupportAction {
    void goBack();
}
