// Stand-in for the notch-screen library (not served), a device query: this device reports no
// notch.
package notch;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TopBarHelper {
    private static final TopBarHelper INSTANCE = new TopBarHelper();

    public static TopBarHelper getInstance() {
        return INSTANCE;
    }

    /** Lets the window draw into the notch area. */
    public void setDisplayInNotch(Activity activity) {
    }

    /** Reports whether the screen has a notch, and its rectangles. */
    public void getNotchInfo(Activity activity, NotchCallback callback) {
        callback.onResult(new NotchInfo(false, new ArrayList<>()));
    }

    public interface NotchCallback {
        void onResult(NotchInfo info);
    }

    public static class NotchInfo {
        public final boolean hasNotch;
        public final List<Rect> notchRects;

        public NotchInfo(boolean hasNotch, List<Rect> notchRects) {
            this.hasNotch = hasNotch;
            this.notchRects = notchRects;
        }
    }
}
