// Stand-in for an outside window helper (window.WindowHelper) that cannot be had; the screens draw
// their own bars, so there is nothing to set up.
package window;

import android.view.Window;

/**
 * setup ignores its window and does nothing.
 */
public class WindowHelper {
    public static void setup(Window window) {
    }
}
