// Stand-in for the ads SDK, which is an ad service and not served here: only the members that the
// app calls. The stand-in never loads an ad, so no listener is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
