/*
 * Gives subclasses a fragment that inflates the layout from getLayoutId and calls initViews from
 * the base class's initBaseView hook. EventBus ValueHolder events arrive on the main thread and
 * are passed on to a MessageEventListener. It also provides a shared 500 ms fast-click guard, a
 * press-scale animation, and a way to size a top view to the notch height, cached in preferences
 * under "screenTopH".
 */
package app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import com.blankj.utilcode.util.SizeUtils;
import notch.TopBarHelper;

import app.main.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment: subclasses supply the layout and initViews. onDestroy unregisters the fragment
 * from EventBus only when EventBus reports it as registered.
 */
public abstract class EventBusFragment extends BFYBaseFragment {
    /**
     * Static, so one timestamp is shared by every fragment. A click in one fragment can therefore
     * block a click in another.
     */
    public static long lastClickTime;

    /**
     * 快速点击屏蔽工具，连续点击间隔时间应该不小于 500ms ,不区分Fragment中 Button 的id
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // A blocked click does not move the timestamp. With a last click at 1000, a click at 1300
        // gives a gap of 300 and is blocked, while a click at 1600 gives 600, passes and becomes
        // the new timestamp. Math.abs also blocks when the clock moved back by less than 500 ms.
        if (Math.abs(curClickTime - lastClickTime) < 500) {
            return true;
        } else {
            lastClickTime = curClickTime;
            return false;
        }
    }


    //设置缩放动画
    public void setScaleTouchEffect(View clickView) {
        // Returning false leaves the touch unconsumed, so the view's click handling still runs.
        clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.99f).scaleY(0.99f).setDuration(50).start();
                        // The view is also restored after 500 ms, so it returns to full size even
                        // when ACTION_UP never arrives, for example on ACTION_CANCEL.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (v != null)
                                    v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    public void adjustTopHeight(View mLayout) {
        // A cached height above 0 is reused. Otherwise the notch is measured once and the result
        // stored, so later calls skip the query.
        if (PreferenceUtil.getInt("screenTopH",0) > 0){
            ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH",0);
            mLayout.setLayoutParams(layoutParams);
        }else {
            TopBarHelper.getInstance().setDisplayInNotch(requireActivity());
            TopBarHelper.getInstance().getNotchInfo(requireActivity(), result -> {
                ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
                // The height is the bottom edge of the first notch rectangle, in pixels. Without a
                // notch it is 10 dp converted to pixels.
                if (result.hasNotch && result.notchRects.size() > 0) {
                    PreferenceUtil.put("screenTopH",result.notchRects.get(0).bottom);
                    layoutParams.height = result.notchRects.get(0).bottom;
                }else {
                    PreferenceUtil.put("screenTopH",SizeUtils.dp2px(10.0F));
                    layoutParams.height = SizeUtils.dp2px(10.0F);
                }
                mLayout.setLayoutParams(layoutParams);
            });
        }
    }

    public interface MessageEventListener {
        void onMessageEvent(ValueHolder event);
    }

    /**
     * Must be set before any event arrives, since onMessageEvent calls it directly.
     */
    public MessageEventListener listener;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public int getBaseLayoutId() {
        // Lets the base class use the layout that the subclass supplies.
        return getLayoutId();
    }

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Events are delivered on the main thread, so the listener may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder event) {
        listener.onMessageEvent(event);
    }
}
