// Stand-in for the Audience Network ad type: no ad network is reached here.
package com.facebook.ads;

public interface Ad {
}
