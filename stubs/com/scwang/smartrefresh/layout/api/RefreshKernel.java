/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), the pull-to-refresh library:
 * what the layout offers its header.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The library's RefreshKernel has many more methods.
 */
public interface RefreshKernel {
    /** Paints the header's background with the given colour (ARGB). */
    RefreshKernel requestDrawBackgroundForHeader(int backgroundColor);
}
