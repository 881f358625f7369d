// Stand-in for the code scanner library (com.budiyev.android.codescanner): the decode callback.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
