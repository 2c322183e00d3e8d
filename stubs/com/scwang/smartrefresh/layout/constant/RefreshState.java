/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), the pull-to-refresh library:
 * the states a refresh goes through.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library has many more states, such as PullDownToRefresh and ReleaseToRefresh.
 */
public enum RefreshState {
    None,
    Refreshing
}
