/*
 * Scrolls a RecyclerView by 2 px on both axes about every 16 ms while polling, using a runnable
 * that reposts itself and holds the view through a weak reference. A touch down stops the loop. A
 * release, a cancel or an outside touch restarts it, once startPolling has been called at least
 * once.
 */
package com.selvatra.zwxg.i7k.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 自动播放recyclerview
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * Both this flag and resumeOnTouchEnd must be true for a tick to scroll and repost.
     */
    public boolean isPolling;
    public boolean resumeOnTouchEnd;
    public PollRunnable pollRunnable = new PollRunnable(this);

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }


    /**
     * Removes any queued tick first, so only one loop runs; calling this twice does not double the
     * speed.
     */
    public void startPolling() {
        if (isPolling) {
            stopPolling();
        }

        // Set here and never cleared in this class, so after the first start every touch release
        // restarts polling.
        resumeOnTouchEnd = true;
        isPolling = true;
        postDelayed(pollRunnable, 16);
    }


    public void stopPolling() {
        isPolling = false;
        removeCallbacks(pollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            //按下时，关闭自动播放
            case MotionEvent.ACTION_DOWN:
                if (isPolling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (resumeOnTouchEnd) {
                    startPolling();
                }
                break;
        }

        return super.onTouchEvent(e);
    }


    public static class PollRunnable implements Runnable {

        /**
         * The weak reference lets the view be collected while a tick is still queued. A cleared
         * reference ends the loop.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public PollRunnable(AutoPollRecyclerView recyclerView) {
            viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = viewRef.get();
            //每16ms移动2px
            if (!(recyclerView == null || !recyclerView.isPolling ||
                    !recyclerView.resumeOnTouchEnd)) {
                recyclerView.scrollBy(2, 2);
                // 1000L / 60 is 16 ms by integer division, the same delay as the first tick.
                recyclerView.postDelayed(recyclerView.pollRunnable, 1000L / 60);
            }
        }
    }
}
