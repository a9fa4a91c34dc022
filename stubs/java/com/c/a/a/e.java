// Stand-in for the request helper's cache mode (com.c.a.a.e, not served by any registry).
package com.c.a.a;

public enum e {
    DEFAULT
}
