package com.zenvino.observe;

/**
 * A generated class for data binding.
 */
public class BR {
  /**
   * Id 0 means all properties of a bound object when notifying changes.
   */
  public static final int _all = 0;
}
