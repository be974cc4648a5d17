/*
 * Creates the adapter through static factories that take a Context and copy it into the inherited
 * context field that row creation reads.
 */
package com.sylevik.poilibrary.ui.poilist;

import android.content.Context;

public final class POIListAdapter_ extends POIListAdapter {
  private Context context_;
  private Object rootFragment_;

  private POIListAdapter_(Context context) {
    super();
    context_ = context;
    init_();
  }

  private POIListAdapter_(Context context, Object rootFragment) {
    super();
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  @SuppressWarnings("unused")
  public static POIListAdapter_ getInstance_(Context context) {
    return new POIListAdapter_(context);
  }

  @SuppressWarnings("unused")
  public static POIListAdapter_ getInstance_(Context context, Object rootFragment) {
    return new POIListAdapter_(context, rootFragment);
  }

  /**
   * Keeps the inherited field in step with context_.
   */
  private void init_() {
    context = context_;
  }

  /**
   * Replaces the context, so rows created after this call use the new one.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
