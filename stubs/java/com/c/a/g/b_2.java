// Stand-in for the request helper's parameter holder (com.c.a.g.b_2, not served by any registry).
// The app passes none, so it holds nothing.
package com.c.a.g;

public class b_2 {
}
