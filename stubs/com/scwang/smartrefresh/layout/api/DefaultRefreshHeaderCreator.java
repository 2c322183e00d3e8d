/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), the pull-to-refresh library:
 * makes the header that every SmartRefreshLayout gets.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
