// Stand-in for the old AdMob SDK (com.google.ads): no ad network is reached here.
package com.google.ads;

public interface Ad {
}
