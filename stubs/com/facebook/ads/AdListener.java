// Stand-in for the Audience Network ad listener: the stand-in ads only ever report an error.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
}
