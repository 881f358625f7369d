// Stand-in for the code scanner library (com.budiyev.android.codescanner): the preview view.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    /**
     * A plain empty layout here, unlike the library's view, which shows the camera preview and its
     * frame.
     */
    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
