// Stand-in for OkGo's request parameters (com.lzy.okgo, not served by any registry). The app
// passes none, so it holds nothing.
package com.lzy.okgo.model;

/**
 * OkGo's put methods are absent.
 */
public class HttpParams {
}
