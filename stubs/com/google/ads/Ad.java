// Stand-in for the AdMob SDK's Ad interface: marks the source of ad callbacks.
package com.google.ads;

public interface Ad {
}
