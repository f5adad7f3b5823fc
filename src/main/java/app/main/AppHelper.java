/*
 * Static helpers for an Android app: media scanning, permission checks, bitmap scaling, GL texture
 * limits, dialogs and VIP checks. The VIP checks take the user record from CloudDBManager and
 * format getServerTime as yyyy.MM.dd. They pass that date with the stored deadline to
 * compareDates, and isVipActive and getVipStatus read its result codes. Coupon count, expiry date,
 * subscription and VIP flags live in SPUtils; each get method reads the key that its save
 * counterpart writes. syncParams runs two chained network requests and reports through
 * ResultListener, so its result arrives later.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.raldator.login.UserInfo;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.selvatra.zwxg.i7k.BaseActivity;
import com.selvatra.zwxg.i7k.R;
import com.selvatra.zwxg.i7k.app.MyApplication;

import account.CloudDBManager;
import account.LoginManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import ui.dialog.core.DialogBuilder;

/**
 * app 帮助类
 */
public class AppHelper {
    /**
     * 刷新图库
     */
    public static void scanMediaFile(Context context, File file) {
        // Broadcasts a media-scanner request for this one file URI so the gallery indexes it;
        // nothing waits for the scan to finish.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * 检测权限
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            boolean enabled = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!enabled) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取服务器当前的时间戳(毫秒)
     */
    public static long getServerTime() {
        // Estimates server time as startTimeMillis plus the local milliseconds elapsed since
        // lastCheckTime, both read from MyApplication. Example: startTimeMillis S stored when
        // lastCheckTime was L, then a call at local time L + 5000, gives S + 5000. The estimate
        // shifts if the device clock is changed between the two local readings.
        long nowTime = System.currentTimeMillis();
        long currentTimeMillis = MyApplication.getInstanceSynchronized().startTimeMillis + (nowTime - MyApplication.getInstanceSynchronized().lastCheckTime);
        return currentTimeMillis;
    }

    /**
     * 获取优惠券数量
     */
    public static int getCouponCount() {
        // Defaults to 0 when saveCouponCount has not stored a value.
        return SPUtils.getInstance().getInt("coupon_count", 0);
    }

    /**
     * 获取到期时间
     */
    public static String getExpireDate() {
        // Returns an empty string when saveExpireDate has not stored a value.
        return SPUtils.getInstance().getString("expire_date", "");
    }


    /**
     * 获取用户识别码
     */
    public static String getUserIdentifier() {
        boolean isVip;
        // VIP users get the fixed oldPermanentVipName. Others get uid, a dash and the estimated server
        // time in milliseconds, so that result changes on every call.
        if (SPUtils.getInstance().getBoolean("isVip", false)) {
            isVip = true;
        } else {
            isVip = false;
        }

        if (isVip) {
            return BaseActivity.oldPermanentVipName;
        } else {
            // Only reached when the stored isVip flag is false, and it expects CloudDBManager to
            // hold a current user record.
            UserInfo userInfo = CloudDBManager.getInstance().currentUserInfo();
            long serverTime = getServerTime();
            return userInfo.getUid() + "-" + serverTime;
        }
    }

    //从 OpenGL ES 接口动态查询
    public static int getMaxTextureSize() {
        // Reads GL_MAX_TEXTURE_SIZE from the GL context that is current on the calling thread, so
        // callers need one; queryMaxTextureSizeViaEgl builds its own context for that reason.
        int[] maxTexSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTexSize, 0);
        return maxTexSize[0];
    }

    //android实现方法
    public static int queryMaxTextureSizeViaEgl() {
        // Creates a temporary EGL display, config, 64x64 pbuffer surface and ES 1 context just so
        // that a context is current for the query, then tears them all down.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        javax.microedition.khronos.egl.EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The display must be initialized before a config can be chosen on it.
        egl.eglInitialize(display, version);

        // 选一个基础配置
        int[] configAttribs = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
        int[] numConfig = new int[1];
        // Takes the first matching config; the attributes ask for pbuffer support because the
        // surface created below is a pbuffer.
        egl.eglChooseConfig(display, configAttribs, configs, 1, numConfig);
        javax.microedition.khronos.egl.EGLConfig config = configs[0];

        // 创建 64x64 离屏上下文
        int[] pbufferAttribs = {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        javax.microedition.khronos.egl.EGLSurface surface = egl.eglCreatePbufferSurface(display, config, pbufferAttribs);
        // Client version 1 matches the GLES10 call used for the query.
        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        // glGetIntegerv needs this context current on this thread.
        egl.eglMakeCurrent(display, surface, surface, context);

        // 查询
        int[] maxTex = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTex, 0);

        // 清理
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        // Unbinding first means the surface and context are no longer current when they are
        // destroyed; the display is terminated last, after everything created on it.
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);

        // The value was copied into maxTex before teardown, so it is still valid here.
        return maxTex[0];
    }

    /**
     * VIP判定接口
     *
     * @return true:vip false:非vip
     */
    public static boolean isVipActive() {
        //审核状态或不显示广告时一律视为vip
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            Log.d("getVip", "is review state");
            return true;
        }

        // Logged-in path: a missing user record or an empty deadline means not VIP, and the
        // literal permanentVip means VIP. Any other deadline is compared by calendar day.
        if (LoginManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = CloudDBManager.getInstance().currentUserInfo();
            if (userInfo == null || TextUtils.isEmpty(userInfo.getVipDeadline())) {
                Log.d("getVip", "vip deadline is null");
                return false;
            } else {
                String deadline = userInfo.getVipDeadline();
                if (deadline.equals("permanentVip")) {
                    Log.d("getVip", "is old permanent vip");
                    return true;
                }
                // Today comes from the estimated server time rather than the device date, and it
                // is formatted like the stored deadline so that compareDates can parse both.
                String currentTime = TimeUtils.millis2String(getServerTime(), "yyyy.MM.dd");
                int compareState = compareDates(currentTime, deadline);
                Log.d("getVip", "is time limit vip");
                Log.d("getVip", "currentDate = " + currentTime);
                Log.d("getVip", "vipDeadline = " + deadline);
                Log.d("getVip", "compareState = " + compareState);
                // Only 3 counts, meaning the deadline falls on a later day than today. On the
                // deadline day itself compareDates gives 2, so VIP has already ended; an
                // unparseable deadline gives 0 and is also false.
                return compareState == 3;
            }
        } else {
            Log.d("getVip", "is not login");
            return false;
        }
    }

    /**
     * 获取用户的Vip状态
     *
     * @return -1:未登录, 0: 不是vip, 1:永久vip, 2:过期vip, 3:有效期内vip
     */
    public static int getVipStatus() {
        // Same checks as isVipActive but without the review and ad-state shortcut, and it returns
        // a status code instead of a boolean.
        if (LoginManager.getInstance().isLoggedIn()) {
            UserInfo userInfo = CloudDBManager.getInstance().currentUserInfo();
            String vipDeadline = userInfo.getVipDeadline();
            if (TextUtils.isEmpty(vipDeadline)) {
                return 0;
            } else {
                if (vipDeadline.equals("permanentVip")) {
                    return 1;
                } else {
                    String currentTime = TimeUtils.millis2String(getServerTime(), "yyyy.MM.dd");
                    int compareState = compareDates(currentTime, vipDeadline);
                    // Any result other than 3 maps to 2, so both the deadline day itself and an
                    // unparseable deadline report an expired VIP.
                    return compareState == 3 ? 3 : 2;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取是否订阅
     */
    public static boolean hasSubscribed() {
        return SPUtils.getInstance().getBoolean("has_subscribe", false);
    }

    /**
     * 同步参数配置
     */
    public static void syncParams(ResultListener listener) {
        // Decided once, before any request: true only when update_version is empty in the config
        // at call time. Params fetched later do not change it.
        boolean isNeedAmend = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        // Fetches the server timestamp first; both outcomes lead to exactly one getParams call.
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean isSuccess, String timeStamp) {
                if (isSuccess) {
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            // The listener runs before the isAudit write and is called without a
                            // null check, so it must be non-null.
                            listener.onResult(isSuccess);
                            if (isNeedAmend) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                } else {
                    // Fallback when the timestamp request fails: the device clock in whole seconds
                    // is sent in place of the server timestamp.
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            listener.onResult(isSuccess);
                            if (isNeedAmend) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 是否去显示广告
     */
    public static boolean shouldShowAds() {
        // Exact negation of the shortcut at the top of isVipActive, so whenever this returns
        // false, isVipActive returns true.
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    /**
     * 设置回调
     */
    public interface ResultListener {
        /**
         * 回调方法
         *
         * @param isSuccess 是否同步成功
         */
        void onResult(boolean isSuccess);
    }

    /**
     * 解析uiTime 返回 周几要启动
     */
    public static Boolean[] parseWeekDays(String uiTime) {
        // Index 0 is Monday through index 6 for Sunday. 每天 sets all seven, null or empty returns
        // all false, and anything else is split on 、 with unknown tokens ignored. Example: 周一、周三
        // sets only indexes 0 and 2.
        Boolean[] checked = {false, false, false, false, false, false, false};
        if ("每天".equals(uiTime)) {//如果是每天设置为true
            Arrays.fill(checked, true);
        } else if (!TextUtils.isEmpty(uiTime)) {
            String[] weekDays = uiTime.split("、");
            for (String day : weekDays) {
                switch (day) {
                    case "周一":
                        checked[0] = true;
                        break;
                    case "周二":
                        checked[1] = true;
                        break;
                    case "周三":
                        checked[2] = true;
                        break;
                    case "周四":
                        checked[3] = true;
                        break;
                    case "周五":
                        checked[4] = true;
                        break;
                    case "周六":
                        checked[5] = true;
                        break;
                    case "周日":
                        checked[6] = true;
                        break;
                }
            }
        }
        return checked;
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap source, int maxWidth, int maxHeight) throws OutOfMemoryError {
        // Degree 0 takes the createScaledBitmap branch with no rotation.
        return scaleBitmapWithRotation(source, maxWidth, maxHeight, 0);
    }

    /**
     * 缩放图片并按角度旋转
     */
    public static Bitmap scaleBitmapWithRotation(Bitmap source, int maxWidth, int maxHeight, int degree) throws OutOfMemoryError {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // A 90 or 270 rotation turns width into height, so the limits are swapped to apply to the
        // unrotated source.
        if (degree == 90 || degree == 270) {
            int tempMax = maxWidth;
            maxWidth = maxHeight;
            maxHeight = tempMax;
        }
        // When the source exceeds either limit, one side is pinned to its limit and the other is
        // scaled by the same ratio; the width is pinned only for a landscape source that is too
        // wide. Example: 3000x4000 into 1000x1000 is not landscape, so the height stays 1000 and
        // the width becomes 3000 * 1000 / 4000 = 750.
        if (sourceWidth > maxWidth || sourceHeight > maxHeight) {
            if (sourceWidth > sourceHeight && sourceWidth > maxWidth) {
                maxHeight = (int) (sourceHeight * (maxWidth / (float) sourceWidth));
            } else {
                maxWidth = (int) (sourceWidth * (maxHeight / (float) sourceHeight));
            }
        } else {
            // A source that already fits keeps its own size.
            maxWidth = sourceWidth;
            maxHeight = sourceHeight;
        }
        if (degree == 0) {
            source = Bitmap.createScaledBitmap(source, maxWidth, maxHeight, true);
        } else {
            Matrix matrix = new Matrix();
            // The scale factors come from the target size computed above, and the rotation is
            // applied after scaling, so a 750x1000 target rotated 90 degrees comes out as
            // 1000x750.
            matrix.postScale(maxWidth / (float)sourceWidth, maxHeight / (float)sourceHeight);
            matrix.postRotate(degree);
            // 矩阵已包含缩放，取整张原图
            source = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
        }
        return source;
    }

    /**
     * 存储优惠券
     */
    public static void saveCouponCount(int value) {
        // getCouponCount reads this back under the same key.
        SPUtils.getInstance().put("coupon_count", value);
    }

    /**
     * 存储到期时间
     */
    public static void saveExpireDate(String value) {
        // getExpireDate reads this back under the same key.
        SPUtils.getInstance().put("expire_date", value);
    }


    /**
     * 存储是否订阅
     */
    public static void saveHasSubscribed(boolean hasSubscribe) {
        // hasSubscribed reads this back under the same key.
        SPUtils.getInstance().put("has_subscribe", hasSubscribe);
    }

    /**
     * 保存VIP状态
     */
    public static void saveIsVip(boolean isVip) {
        // getUserIdentifier reads this flag; isVipActive and getVipStatus do not.
        SPUtils.getInstance().put("isVip", isVip);
    }

    /**
     * 展示去开启权限的弹窗
     */
    public static void showOpenPermissionDialog(Context mContext) {
        // Neither outside taps nor Back are set to close this dialog, and the tvOpenNow handler
        // opens this app's system details page.
        DialogBuilder openPermissionDialog = DialogBuilder.with(mContext);
        openPermissionDialog.contentView(R.layout.dialog_open_permission);
        openPermissionDialog.cancelableOnTouchOutside(false);
        openPermissionDialog.cancelableOnClickKeyBack(false);
        openPermissionDialog.backgroundColor(ContextCompat.getColor(mContext, R.color.cl_90000));
        openPermissionDialog.onClickToDismiss(R.id.tvOpenNow, (dialog, view) -> {
            Intent intent = new Intent();
            // NEW_TASK lets the settings page start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // A package: URI with this app's own package name selects its details page.
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            intent.setData(uri);
            mContext.startActivity(intent);
        });
        openPermissionDialog.show();
    }

    /**
     * 展示开通会员的弹窗
     */
    public static void showVipProDialog(Activity mActivity, ConfirmListener listener) {
        DialogBuilder vipProDialog = DialogBuilder.with(mActivity);
        vipProDialog.contentView(R.layout.dialog_vip_pro);
        vipProDialog.cancelableOnTouchOutside(false);
        vipProDialog.cancelableOnClickKeyBack(false);
        vipProDialog.backgroundColor(ContextCompat.getColor(mActivity, R.color.cl_90000));
        vipProDialog.onClickToDismiss(R.id.tvUseNow, (dialog, view) -> {
            // A null listener is allowed and skipped.
            if (listener != null) {
                listener.onConfirm();
            }
        });
        vipProDialog.show();
    }

    /**
     * 格式化时长(毫秒)
     */
    public static String formatDuration(long millis) {
        StringBuilder sFormatBuilder = new StringBuilder();
        Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
        // Leftover seconds are dropped. Example: 3,725,000 gives "01h02min", and 59,000 gives
        // "00min". Digits follow the default locale.
        long secondsTmp = millis / 1000;
        long minutes = secondsTmp / 60;
        long minuteTmp = minutes % 60;
        long hour = minutes / 60;
        sFormatBuilder.setLength(0);
        // Hours are neither capped nor wrapped, because %02d only sets a minimum width:
        // 360,000,000 ms gives 100h00min.
        if (hour > 0)
            return sFormatter.format("%02dh%02dmin", hour, minuteTmp).toString();
        else
            return sFormatter.format("%02dmin", minuteTmp).toString();
    }

    /**
     * 两个日期数据进行比较
     *
     * @return 0:解析失败 1:已过期 2:同一天 3:未过期
     */
    public static int compareDates(String currentDate, String expiredDate) {
        // SimpleDateFormat keeps mutable parse state, so one is made per call rather than shared.
        // Both strings parse to midnight of their day in the default time zone, so comparing
        // millis compares calendar days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        int currentAfterDate = 0;
        try {
            // parse throws ParseException when the start of the text does not match the pattern,
            // and the catch turns that into a return value of 0.
            Date beginDate = format.parse(currentDate);
            Date endDate = format.parse(expiredDate);
            if (beginDate == null) {
                return currentAfterDate;
            }
            if (endDate == null) {
                return currentAfterDate;
            }
            if (endDate.getTime() < beginDate.getTime()) {
                //currentDate > expiredDate, end是过期了
                currentAfterDate = 1;
            } else if (endDate.getTime() == beginDate.getTime()) {
                //currentDate = expiredDate, 都是今天
                currentAfterDate = 2;
            } else if (endDate.getTime() > beginDate.getTime()) {
                //currentDate < expiredDate, end是没过期
                currentAfterDate = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentAfterDate;
    }

    /**
     * 广点通和穿山甲id
     */
    public static String getAdIds() {
        // Returns a constant JSON object string with the keys gdt_id and tt_id.
        return "{\"gdt_id\":\"YOUR_GDT_APP_ID\",\"tt_id\":\"YOUR_TT_APP_ID\"}";
    }

    /**
     * Implemented by callers of showVipProDialog and run when tvUseNow is clicked.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

}
