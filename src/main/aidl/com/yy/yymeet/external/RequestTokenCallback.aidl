package com.yy.yymeet.external;

// Told the outcome of another app's token request: the request's sequence or an error code
// (-1 when the user left), and the token, null unless it was granted.
interface RequestTokenCallback {
    void onResult(int result, String token);
}
