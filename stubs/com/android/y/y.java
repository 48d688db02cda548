// Stand-in for a small JSON request library (not served; shrunk names): what a request does with
// its answer. z(JSONObject) turns the answer into the result type, z(T) gets the result on the
// main thread, z(String) gets an error message there.
package com.android.y;

import org.json.JSONObject;

public interface y<T> {
    void z(T result);

    void z(String errorMsg);

    T z(JSONObject jsonObject);
}
