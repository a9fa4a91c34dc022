// Stand-in for OkGo's cache mode (com.lzy.okgo, not served by any registry).
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo's other cache modes are absent.
     */
    DEFAULT
}
