/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), the pull-to-refresh library:
 * a vertical LinearLayout that puts the header from the default creator above its content.
 * A downward drag while the content is at its top pulls the header (percent = offset / header
 * height); releasing at or past the header height refreshes, as autoRefresh() does, and
 * finishRefresh() ends it. The header is shown (60dp high) from the pull until the finishing
 * animation it reports from onFinish has had its time, and is gone otherwise.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, RefreshKernel {
    private static final int HEADER_HEIGHT_DP = 60;
    private static volatile DefaultRefreshHeaderCreator defaultHeaderCreator;

    private final int headerHeight;
    private final int touchSlop;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    /** How far the current drag pulls the header, or -1 while the touch goes to the content. */
    private int pulled = -1;
    /** Main-thread handler, so the header is hidden on time even while the layout is detached. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (header != null && state == RefreshState.None) {
                header.getView().setVisibility(View.GONE);
            }
        }
    };

    /** autoRefresh's pull to the header's full height and release; the header reads its views' sizes. */
    private final Runnable pullAndRefresh = new Runnable() {
        @Override
        public void run() {
            if (header != null) {
                header.onPullingDown(1f, headerHeight, headerHeight, headerHeight);
            }
            refresh();
        }
    };

    /**
     * Only the XML constructor is here. The library also has SmartRefreshLayout(Context) for
     * building the layout in code.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = Math.round(HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DefaultRefreshHeaderCreator creator = defaultHeaderCreator;
        if (creator != null && header == null) {
            header = creator.createRefreshHeader(getContext(), this);
            View view = header.getView();
            view.setVisibility(View.GONE);
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            header.onInitialized(this, headerHeight, headerHeight);
        }
    }

    @Override
    public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
        if (header != null) {
            header.getView().setBackgroundColor(backgroundColor);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int offset = Math.round(ev.getY() - downY);
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = -1;
        } else if (pulled < 0 && action == MotionEvent.ACTION_MOVE && offset > touchSlop && header != null
                && state == RefreshState.None && !getChildAt(getChildCount() - 1).canScrollVertically(-1)) {
            // The content is at its top: the drag pulls the header, and the content's gesture ends.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            handler.removeCallbacks(hideHeader);
            // The header shows at full height at once. In the library, the header and the content
            // follow the finger.
            header.getView().setVisibility(View.VISIBLE);
            pulled = 0;
        }
        if (pulled < 0) {
            return super.dispatchTouchEvent(ev);
        }
        pulled = Math.max(offset, 0);
        if (action == MotionEvent.ACTION_MOVE) {
            header.onPullingDown((float) pulled / headerHeight, pulled, headerHeight, headerHeight);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && pulled >= headerHeight) {
                setState(RefreshState.Refreshing);
                refresh();
            } else {
                // The header is hidden at once. The library animates it back and reports
                // onReleasing on the way.
                header.getView().setVisibility(View.GONE);
            }
            pulled = -1;
        }
        return true;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        if (header == null) {
            pullAndRefresh.run();
            return true;
        }
        handler.removeCallbacks(hideHeader);
        View view = header.getView();
        view.setVisibility(View.VISIBLE);
        if (view.isLaidOut()) {
            pullAndRefresh.run();
        } else {
            // Header measures its views on the pull: it waits for its first layout.
            view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    v.removeOnLayoutChangeListener(this);
                    pullAndRefresh.run();
                }
            });
        }
        return true;
    }

    /** The release that starts a refresh: the header's animator, then the listener. */
    private void refresh() {
        if (header != null) {
            header.onRefreshReleased(this, headerHeight, headerHeight);
            header.onStartAnimator(this, headerHeight, headerHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int finishMillis = header != null ? header.onFinish(this, success) : 0;
        setState(RefreshState.None);
        if (header != null) {
            handler.postDelayed(hideHeader, Math.max(0, finishMillis));
        }
        return this;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
    }
}
