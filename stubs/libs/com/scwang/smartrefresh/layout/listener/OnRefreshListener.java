// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called once the content was pulled down past the header height and released.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
