// Stand-in for the tab layout library's listener (com.flyco.tablayout, not served by any registry).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
