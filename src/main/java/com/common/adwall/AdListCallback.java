/*
 * Receives the ad wall list twice: first from cache, then from network.
 */
package com.common.adwall;

import java.util.ArrayList;

public interface AdListCallback {
  void onCachedLoaded(ArrayList adWalls);

  void onNetworkLoaded(ArrayList adWalls);
}
