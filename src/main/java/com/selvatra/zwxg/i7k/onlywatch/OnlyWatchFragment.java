/*
 * A content menu screen. initViews adjusts the top area, shows one of two headers according to the
 * application's isBrowseOnly flag, and gives the five function cards a scale touch effect.
 * onViewClicked routes taps: cards one, three and five go to EveryDayImageContentActivity through
 * openImageContent, with a drawable and two string resources. Cards two and four go to
 * EveryDayLongActivity through openLongImage, with a width, a height and a drawable. The two text
 * rows open the about screen or restart at SplashActivity. All views used in initViews must
 * already be bound when it runs.
 */
package com.selvatra.zwxg.i7k.onlywatch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvatra.zwxg.i7k.EveryDayImageContentActivity;
import com.selvatra.zwxg.i7k.EveryDayLongActivity;
import com.selvatra.zwxg.i7k.MainActivity;
import com.selvatra.zwxg.i7k.R;
import com.selvatra.zwxg.i7k.SplashActivity;
import com.selvatra.zwxg.i7k.app.MyApplication;

import app.ui.base.EventBusFragment;

//只看版
@SuppressLint("NonConstantResourceId")
public class OnlyWatchFragment extends EventBusFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.cl_top_two)
    public ConstraintLayout cl_top_two;

    @BindView(R.id.cl_top)
    public ConstraintLayout cl_top;

    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_only_watch;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        adjustTopHeight(iv_screen);
        // isBrowseOnly picks the header: cl_top when true, cl_top_two otherwise. Exactly one of
        // the two is visible.
        if (MyApplication.getInstanceSynchronized().isBrowseOnly) {
            cl_top.setVisibility(View.VISIBLE);
            cl_top_two.setVisibility(View.GONE);
        } else {
            cl_top_two.setVisibility(View.VISIBLE);
            cl_top.setVisibility(View.GONE);

            // Inside MainActivity the back button is hidden with INVISIBLE rather than GONE, so it
            // keeps its place in the header layout; in any other host it stays as the layout
            // declares it.
            if (requireActivity() instanceof MainActivity) {
                iv_back.setVisibility(View.INVISIBLE);
            }
        }


        // All five cards get the same effect; a new card needs a call here as well as an entry in
        // the @OnClick list.
        setScaleTouchEffect(cl_function_one);
        setScaleTouchEffect(cl_function_two);
        setScaleTouchEffect(cl_function_three);
        setScaleTouchEffect(cl_function_four);
        setScaleTouchEffect(cl_function_five);
    }

    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;

    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;

    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;

    @BindView(R.id.cl_function_five)
    public ConstraintLayout cl_function_five;

    @OnClick({R.id.iv_back, R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four, R.id.cl_function_five, R.id.tv_base, R.id.tv_connect})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes the host activity, not just this fragment.
                requireActivity().finish();
                break;
            case R.id.cl_function_one:
                openImageContent(R.mipmap.ic_moon_title, R.string.moon_title, R.string.moon_content);
                break;
            case R.id.cl_function_two:
                // 1125 and 4632 are sent as the width and height extras alongside the drawable id.
                openLongImage(1125, 4632, R.mipmap.ic_mental_health_content);
                break;
            case R.id.cl_function_three:
                openImageContent(R.mipmap.ic_dialect_joke_title, R.string.dialect_joke_title, R.string.dialect_joke_content);
                break;
            case R.id.cl_function_four:
                openLongImage(1125, 2436, R.mipmap.ic_food_nutrition_content);
                break;
            case R.id.cl_function_five:
                openImageContent(R.mipmap.ic_damned_places_title, R.string.damned_places_title, R.string.damned_places_content);
                break;
            case R.id.tv_base:
                startActivity(new Intent(requireContext(), OnlyAboutActivity.class));
                break;
            case R.id.tv_connect:
                // The host is finished right after SplashActivity is started, so this screen is
                // not kept underneath it.
                startActivity(new Intent(requireContext(), SplashActivity.class));
                requireActivity().finish();
                break;
        }
    }


    /**
     * The strings are resolved here with getString, so the receiving activity gets plain text
     * under "title" and "text" and the drawable id under "src".
     */
    public final void openImageContent(@DrawableRes int imgId, @StringRes int title, @StringRes int content) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", imgId);
        intent.putExtra("title", getString(title));
        intent.putExtra("text", getString(content));
        startActivity(intent);
    }

    /**
     * The receiver gets ints under "width", "height" and "src"; "src" carries a drawable id in
     * both helpers.
     */
    public final void openLongImage(int imgWidth, int imgHeight, @DrawableRes int imgId) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", imgWidth);
        intent.putExtra("height", imgHeight);
        intent.putExtra("src", imgId);
        startActivity(intent);
    }


}
