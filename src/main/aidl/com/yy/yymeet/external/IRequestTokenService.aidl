package com.yy.yymeet.external;

import com.yy.yymeet.external.RequestTokenCallback;

// What another app reaches by binding RequestTokenService: it names its package and is told the
// outcome through its callback once the user has allowed or left the request.
interface IRequestTokenService {
    void requestToken(String packageName, RequestTokenCallback callback);
}
