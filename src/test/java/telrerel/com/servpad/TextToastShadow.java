/*
 * Replaces Toast.makeText under Robolectric. It builds the toast through the real method, then
 * gives it the text view that the platform's ToastPresenter builds, so code that reads the toast's
 * view finds the message at child 0. The @Implements annotation ties the shadow to Toast.
 */
package telrerel.com.servpad;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part: gives text toasts the view a device gives them below target SDK 30
 * (a LinearLayout whose child 0 is the message), which UiUtil.showMessage reads.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // @Direct calls the real makeText instead of this shadow, so the method does not call
        // itself again.
        Toast toast = reflector(ToastReflector.class).makeText(context, text, duration);
        toast.setView(reflector(ToastPresenterReflector.class).getTextToastView(context, text));
        toast.setText(text);
        return toast;
    }

    @ForType(Toast.class)
    interface ToastReflector {
        @Static
        @Direct
        Toast makeText(Context context, CharSequence text, int duration);
    }

    /**
     * ToastPresenter is not part of the public SDK, so it is named by its class name and reached
     * through the reflector.
     */
    @ForType(className = "android.widget.ToastPresenter")
    interface ToastPresenterReflector {
        @Static
        android.view.View getTextToastView(Context context, CharSequence text);
    }
}
