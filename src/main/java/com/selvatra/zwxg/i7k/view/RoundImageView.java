/*
 * Draws the image drawable as a rounded rectangle filling the view. The drawable is turned into a
 * bitmap, wrapped in a clamped BitmapShader, scaled to cover the view and painted with
 * drawRoundRect. The corner radius comes from the RoundImageView styleable, given in dp.
 */
package com.selvatra.zwxg.i7k.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvatra.zwxg.i7k.R;

import com.blankj.utilcode.util.SizeUtils;

public class RoundImageView extends AppCompatImageView {
    public Paint paint;
    public BitmapShader shader;
    /**
     * Holds pixels after construction. The default of 10 is used when the attribute is absent, and
     * is then converted from dp.
     */
    public float radius = 10;
    public Matrix matrix = new Matrix();
    public RoundImageView(Context context) {
        this(context,null);
    }
    public RoundImageView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Index 0 of the styleable is read as a float.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        //圆角半径获取（屏幕适配）
         radius = typedArray.getFloat(0,10);
         typedArray.recycle();
         // dp to px: 10 dp becomes 30 px on a density-3 screen.
         radius=SizeUtils.dp2px(radius);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    /**
     * A BitmapDrawable gives its own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, or at the view size when the intrinsic size is zero or
     * negative; such drawables therefore need a laid-out view.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        else {
            int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable()==null)return;
        Bitmap bitmap = toBitmap(getDrawable());
        // A new shader is built on every draw, so a changed drawable shows without extra
        // bookkeeping.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scaled = 1;
        // The larger ratio makes the bitmap cover the view. A 100x50 bitmap in a 200x200 view
        // scales by max(2, 4) = 4 to 400x200; it is anchored at the top-left, so the right half is
        // cut off.
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scaled = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        matrix.setScale(scaled, scaled);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The same pixel radius is used on both axes.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);

    }

}
