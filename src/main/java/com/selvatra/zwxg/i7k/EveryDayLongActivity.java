/*
 * Displays one tall image resource whose width, height and id come from the intent. showLongImage
 * sizes the ImageView by setting a ConstraintLayout aspect ratio from those two numbers. Below API
 * level 26, an image more than five times as tall as it is wide is decoded to a bitmap and, if
 * taller than the limit from getMaxBitmapHeight, scaled down to that height before it is shown.
 */
package com.selvatra.zwxg.i7k;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.main.AppHelper;

@SuppressLint("NonConstantResourceId")
public class EveryDayLongActivity extends BaseActivity {

    @BindView(R.id.iv_src)
    public ImageView iv_src;

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        //noinspection SwitchIntDef
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        adjustTopHeight(iv_screen);
        if (getIntent() != null) {
            int width = getIntent().getIntExtra("width", 0);
            int height = getIntent().getIntExtra("height", 0);
            int src = getIntent().getIntExtra("src", 0);
            showLongImage(width, height, src);
        }
    }

    /**
     * Takes the limit from one AppHelper query on API 24 and later and from another below that,
     * using 4096 when the query returns 0.
     */
    public final int getMaxBitmapHeight() {
        int maxSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? AppHelper.queryMaxTextureSizeViaEgl()
                : AppHelper.getMaxTextureSize();
        return maxSize == 0 ? 4096 : maxSize;
    }

    public final void showLongImage(int width, int height, int resourceId) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_src.getLayoutParams();
        // A 100 by 650 image gives "100:650", so the view keeps the source's proportions at
        // whatever width the layout gives it.
        layoutParams.dimensionRatio = width + ":" + height;
        // Integer division: 100 by 650 gives 6 and takes this branch, while 100 by 550 gives 5 and
        // does not.
        if (height / width > 5 && Build.VERSION.SDK_INT < 26) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            int target = getMaxBitmapHeight();
            if (bitmap.getHeight() > target) {
                // Keeps the aspect ratio: a 1080 by 9000 bitmap against a 4096 limit becomes 491
                // by 4096.
                int scaleW = bitmap.getWidth() * target / bitmap.getHeight();
                bitmap = AppHelper.scaleBitmap(bitmap, scaleW, target);
            }
            iv_src.setImageBitmap(bitmap);
        } else {
            iv_src.setImageResource(resourceId);
        }
        // Reassigning the params makes the view apply the new dimensionRatio.
        iv_src.setLayoutParams(layoutParams);
    }
}
