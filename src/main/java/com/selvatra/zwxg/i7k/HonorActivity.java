/*
 * Shows an award screen after a focus session and lets the user share a picture of it. initViews
 * picks the next award image from a rotation counter kept in SPUtils and prints the session length
 * from the intent extra. The back key and swipe-back are both disabled, so tvBackHome is the way
 * out. Without storage permission, tapping tvShareHappy shows a tip dialog, then a settings
 * dialog, then only a toast; the dialog before each step writes a flag when it closes. With
 * permission, saveScreenshot crops clShootView from the window, writes it to the public Pictures
 * folder, has it scanned and hands it to a share chooser.
 */
package com.selvatra.zwxg.i7k;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;
import app.main.AppHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

@SuppressLint("NonConstantResourceId")
public class HonorActivity extends BaseActivity {


    @BindView(R.id.ivHonorType)
    public ImageView ivHonorType;
    @BindView(R.id.tvFocusDuration)
    public TextView tvFocusDuration;
    @BindView(R.id.clShootView)
    public ConstraintLayout clShootView;


    /**
     * initViews indexes this modulo its length, so the five images cycle in order across visits.
     */
    public int[] honorImages = {
            R.mipmap.ic_honor_type_1,
            R.mipmap.ic_honor_type_2,
            R.mipmap.ic_honor_type_3,
            R.mipmap.ic_honor_type_4,
            R.mipmap.ic_honor_type_5};

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    public void onBackPressed() {
        //禁用物理返回键
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);

        // The counter only grows: with 7 stored, 7 % 5 = 2 shows ic_honor_type_3 and 8 is saved,
        // so the next visit shows ic_honor_type_4.
        int specialTypePosition = SPUtils.getInstance().getInt("honor_type", 0);
        ivHonorType.setImageResource(honorImages[specialTypePosition % honorImages.length]);
        SPUtils.getInstance().put("honor_type", specialTypePosition + 1);

        // The extra is taken as milliseconds and cut to whole minutes by integer division:
        // 1,530,000 gives 1530 s and then 25, and a missing extra shows 0min.
        long focusDuration = getIntent().getLongExtra("focusDuration", 0);
        tvFocusDuration.setText(String.format("%s%smin", getString(R.string.focus_target_1), focusDuration / 1000 / 60));
    }

    @OnClick({R.id.tvShareHappy, R.id.tvBackHome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShareHappy:
                // isShowPermission is written when the tip dialog closes and isMainShowTip when
                // the settings dialog closes. A user without permission therefore sees the tip
                // dialog first, the settings dialog next, and from then on only the toast.
                if (!AppHelper.hasPermissions(this, permissions)) {
                    if (SPUtils.getInstance().getBoolean("isShowPermission", false)) {
                        if (SPUtils.getInstance().getBoolean("isMainShowTip", false)) {
                            ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                        } else {
                            showOpenPermissionDialog();
                        }
                    } else {
                        showPermissionTipDialog();
                    }
                    // Saving then waits for onRequestPermissionsResult or a later tap made once
                    // permission is held.
                    return;
                }
                saveScreenshot();
                break;
            case R.id.tvBackHome:
                // When ActivityUtils.getTopActivity() returns a MainActivity, the tap does nothing and this page stays.
                if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                    return;
                }
                Intent intent = new Intent(this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP brings it forward and closes
                // the screens above it; finish also closes this page when no such instance exists.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Only the first entry's result decides whether to save or to open the settings dialog.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveScreenshot();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                AppHelper.showOpenPermissionDialog(this);
            }
        }
    }

    // 截取分享区域，保存到相册后分享
    public final void saveScreenshot() {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // The file name is the current time in milliseconds, so each save gets a new file.
        File file = new File(filePath, System.currentTimeMillis() + ".jpg");

        // 根据view获取bitmap
        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap drawingCache = decorView.getDrawingCache();

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        // clShootView's screen position is used directly as pixel offsets into the decor bitmap;
        // if the area falls outside it, createBitmap throws IllegalArgumentException, which is
        // logged below, and nothing is saved or shared.
        int[] location = new int[2];
        clShootView.getLocationOnScreen(location);
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawingCache, location[0], location[1], clShootView.getWidth(), clShootView.getHeight());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            // Sharing starts only after the try block above has written and closed the file; the
            // media scan lets the gallery list the new picture.
            Uri shareUri = UriUtils.file2Uri(file);
            AppHelper.scanMediaFile(this, file);
            shareScreenshot(shareUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("15151", "生成预览图片失败：" + e);
        } catch (IllegalArgumentException e) {
            Log.e("15151", "width is <= 0, or height is <= 0");
        } catch (IOException e) {
            Log.e("15151", "IO异常：" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Frees the decor drawing cache whether the crop and save worked or failed.
            decorView.destroyDrawingCache();
        }
    }

    public final void shareScreenshot(Uri shareUri) {
        PreferenceUtil.put("banAd", true);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用" + AppUtils.getAppName() + "，快来试试吧！https://m.share.example");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * This is the second permission step, and neither an outside touch nor the back key closes it.
     * ivDismiss just closes it, while tvOpenNow closes it and opens this app's details page in
     * system settings. Any dismissal sets isMainShowTip, so later taps without permission show
     * only a toast.
     */
    public final void showOpenPermissionDialog() {
        DialogBuilder dialog = DialogBuilder.with(this);
        dialog.contentView(R.layout.dialog_open_permission);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColor(ContextCompat.getColor(this, R.color.cl_90000));
        dialog.onVisibleChangeListener(new DialogHelper.VisibilityListener() {
            @Override
            public void onDismiss(DialogBuilder builder) {
                SPUtils.getInstance().put("isMainShowTip", true);
            }

            @Override
            public void onShow(DialogBuilder builder) {
            }
        });
        dialog.onClickToDismiss(R.id.ivDismiss);
        dialog.onClickToDismiss(R.id.tvOpenNow, (builder, view) -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        dialog.show();
    }

    /**
     * This is the first permission step and explains why storage is needed. Either button closes
     * it and sets isShowPermission, so the next tap without permission moves on to the settings
     * dialog.
     */
    public final void showPermissionTipDialog() {
        DialogBuilder dialog = DialogBuilder.with(this);
        dialog.contentView(R.layout.dialog_permission_tip);
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColor(ContextCompat.getColor(this, R.color.cl_90000));
        dialog.onVisibleChangeListener(new DialogHelper.VisibilityListener() {
            @Override
            public void onDismiss(DialogBuilder builder) {
                SPUtils.getInstance().put("isShowPermission", true);
            }

            @Override
            public void onShow(DialogBuilder builder) {
            }
        });
        dialog.bindData(builder -> {
            TextView tvContent = builder.getView(R.id.tvContent);
            tvContent.setText("存储权限：用于保存图片。如您拒绝授权，您的使用体验将显著降低，但不影响您使用其他功能。");
        });
        dialog.onClickToDismiss(R.id.tvAllow, (builder, view) -> {
            // onRequestPermissionsResult does not check request code 1 and handles every result
            // the same way.
            ActivityCompat.requestPermissions(HonorActivity.this, permissions, 1);
        });
        dialog.onClickToDismiss(R.id.tvDeny);
        dialog.show();
    }
}
