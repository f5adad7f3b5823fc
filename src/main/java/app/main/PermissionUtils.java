/*
 * Two entry points that each finish by calling back. requestPermissions answers at once when every
 * permission is already held. Otherwise it shows the rationale as a toast and adds a
 * PermissionFragment without a view, which requests the permissions when it starts, turns
 * Android's result into one boolean, removes itself and calls back exactly once. showPrivacyDialog
 * shows a consent dialog that can only be left through its three buttons, each mapped to one
 * ActionCallback method.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.Enum;
import com.selvatra.zwxg.i7k.R;

import app.callback.ActionCallback;
import ui.dialog.core.DialogBuilder;

/**
 * Runtime permissions and the consent dialog. requestPermissions receives Android's answer itself,
 * through a fragment without a view, so the calling screen needs no handler of its own.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Answers at once when every permission is already held; otherwise shows the rationale, asks
     * Android and answers with the user's choice.
     */
    public static void requestPermissions(Context context, String key, int requestCode, String rationale,
                                          String[] permissions, PermissionCallback callback) {
        // An empty permissions array is passed straight to AppHelper.hasPermissions; whether it
        // counts as already granted depends on that method.
        if (AppHelper.hasPermissions(context, permissions)) {
            callback.onResult(true);
            return;
        }
        ToastUtils.showShort(rationale);
        // The fields are filled in before the fragment is added, because onStart reads them and
        // asks only when both permissions and callback are present.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.requestCode = requestCode;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, key).commitNow();
    }

    /** Asks for the permissions once it is attached, and reports the answer. */
    public static class PermissionFragment extends Fragment {
        public String[] permissions;
        public int requestCode;
        public PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            // After an answer callback is null, so a second onStart, for example after returning
            // from the permission screen, does not ask again. A fragment recreated by the system
            // also has null fields and stays silent.
            if (permissions != null && callback != null) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] grantResults) {
            // Granted only if the result is non-empty and every entry is PERMISSION_GRANTED. An
            // empty array, as when the request is interrupted, counts as refused. For example,
            // [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PermissionCallback answer = callback;
            // The callback is cleared before the fragment is removed, so the answer is delivered
            // at most once.
            callback = null;
            // commitAllowingStateLoss lets the removal go through even when the result arrives
            // after the activity has saved its state, where a plain commit would throw.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (answer != null) {
                answer.onResult(granted);
            }
        }
    }

    /**
     * The consent dialog of the first launch and of each update: agree starts, refuse stops, browse
     * only cancels. The agreement and privacy links open their pages.
     */
    public static void showPrivacyDialog(Activity activity, ActionCallback callback) {
        DialogBuilder dialog = DialogBuilder.with(activity);
        dialog.contentView(R.layout.dialog_privacy);
        // With back and outside touches disabled, the dialog ends only through tvAgree, tvRefuse
        // or tvBrowse. The two link views use onClick rather than onClickToDismiss, so the dialog
        // stays up after a page is opened.
        dialog.cancelableOnClickKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        dialog.backgroundColor(ContextCompat.getColor(activity, R.color.cl_90000));
        dialog.onClick(R.id.tvUserAgreement, (holder, view) -> BFYMethod.openUrl(activity, Enum.UrlType.UrlTypeUserAgreement));
        dialog.onClick(R.id.tvPrivacyLink, (holder, view) -> BFYMethod.openUrl(activity, Enum.UrlType.UrlTypePrivacy));
        dialog.onClickToDismiss(R.id.tvAgree, (holder, view) -> callback.onStarted());
        dialog.onClickToDismiss(R.id.tvRefuse, (holder, view) -> callback.onStopped());
        dialog.onClickToDismiss(R.id.tvBrowse, (holder, view) -> callback.onCancelled());
        dialog.show();
    }
}
