// Stand-in for the request helper's string callback (com.c.a.b.b_2, not served by any registry).
// Both methods are called on the main thread.
package com.c.a.b;

import okhttp3.Call;
import okhttp3.Response;

public abstract class b_2 {
    /** The reply body of a successful request. */
    public abstract void a(String body, Call call, Response response);

    /** A failed request: no connection, or a status other than 2xx. */
    public void a(Call call, Response response, Exception e) {
    }
}
