// Stand-in for SmartRefreshLayout 1.x (not served by the registry here): the layout's states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing
}
