/*
 * Builds a POIsDownloader for a context, wiring in ServerAccessHelper and POIDao instances created
 * for the same context and optional root fragment.
 */
package com.zenvino.observe.util;

import android.content.Context;

import com.sylevik.poilibrary.dao.POIDao_;

public final class POIsDownloader_ extends POIsDownloader {
  private Context context_;
  private Object rootFragment_;

  private POIsDownloader_(Context context) {
    context_ = context;
    init_();
  }

  private POIsDownloader_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static POIsDownloader_ getInstance_(Context context) {
    return new POIsDownloader_(context);
  }

  public static POIsDownloader_ getInstance_(Context context, Object rootFragment) {
    return new POIsDownloader_(context, rootFragment);
  }

  private void init_() {
    serverAccessHelper = ServerAccessHelper_.getInstance_(context_, rootFragment_);
    poiDao = POIDao_.getInstance_(context_, rootFragment_);
    context = context_;
  }

  /**
   * Rebuilds both collaborators with the new context, keeping the root fragment given at
   * construction.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
