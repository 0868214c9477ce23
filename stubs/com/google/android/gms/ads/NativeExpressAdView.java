// Stand-in for the ads SDK, which is an ad service and not served here: a native ad view that a
// layout inflates and that, like the banner stand-in, loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
