/*
 * Shows one image with a title and a body text, all three read from the launching intent, beneath
 * a back button that closes the screen.
 */
package com.selvatra.zwxg.i7k;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

@SuppressLint("NonConstantResourceId")
public class EveryDayImageContentActivity extends BaseActivity {

    @BindView(R.id.iv_src)
    public ImageView iv_src;

    @BindView(R.id.tv_text)
    public TextView tv_text;

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // A rapid repeat tap, as judged by the base class's isFastClick, is dropped before finish
        // can run.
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
        return R.layout.activity_every_day_image_content;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        adjustTopHeight(iv_screen);
        if (getIntent() != null) {
            // A missing "src" extra gives 0, and missing "title" or "text" extras give null, which
            // a TextView shows as empty text.
            int src = getIntent().getIntExtra("src", 0);
            String text = getIntent().getStringExtra("text");
            String title = getIntent().getStringExtra("title");
            iv_src.setImageResource(src);
            tv_title.setText(title);
            tv_text.setText(text);
        }
    }
}
