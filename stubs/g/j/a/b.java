// Stand-in for the notch-screen library the app calls as g.j.a.b (not served), a device query: this
// device reports no notch.
package g.j.a;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Lets the window draw into the notch area. */
    public void d(Activity activity) {
    }

    /** Reports whether the screen has a notch, and its rectangles. */
    public void b(Activity activity, NotchCallback callback) {
        callback.onResult(new NotchInfo(false, new ArrayList<>()));
    }

    public interface NotchCallback {
        void onResult(NotchInfo info);
    }

    public static class NotchInfo {
        public final boolean a;
        public final List<Rect> b;

        public NotchInfo(boolean hasNotch, List<Rect> rects) {
            a = hasNotch;
            b = rects;
        }
    }
}
