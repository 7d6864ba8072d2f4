package com.common.adwall;

import java.util.ArrayList;

public abstract interface AdListCallback {
  public abstract void onCachedLoaded(ArrayList adWalls);

  public abstract void onNetworkLoaded(ArrayList adWalls);
}
