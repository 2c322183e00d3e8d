/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), the pull-to-refresh library:
 * a vertical LinearLayout that puts the header from the default creator above its content.
 * There is no touch dragging: autoRefresh() runs the pull/release/refresh steps at once and
 * finishRefresh() ends them. The header is shown (60dp high) from the pull until the
 * finishing animation it reports from onFinish has had its time, and is gone otherwise.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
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
    private final int extendHeight;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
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

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = Math.round(HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        extendHeight = headerHeight;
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
            header.onInitialized(this, headerHeight, extendHeight);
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
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        if (header != null) {
            handler.removeCallbacks(hideHeader);
            header.getView().setVisibility(View.VISIBLE);
        }
        setState(RefreshState.PullDownToRefresh);
        if (header != null) {
            header.onPullingDown(1f, headerHeight, headerHeight, extendHeight);
        }
        setState(RefreshState.ReleaseToRefresh);
        if (header != null) {
            header.onRefreshReleased(this, headerHeight, extendHeight);
        }
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, extendHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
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
        setState(RefreshState.RefreshFinish);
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
