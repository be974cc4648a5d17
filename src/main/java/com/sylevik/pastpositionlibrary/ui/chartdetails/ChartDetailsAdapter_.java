/*
 * Creates ChartDetailsAdapter instances and copies the given Context into the inherited context
 * field that row views are built from; rebind swaps that Context later, while the root fragment
 * object is only stored.
 */
package com.sylevik.pastpositionlibrary.ui.chartdetails;

import android.content.Context;

public final class ChartDetailsAdapter_
    extends ChartDetailsAdapter
{

    private Context context_;
    private Object rootFragment_;

    private ChartDetailsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    private ChartDetailsAdapter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ChartDetailsAdapter_ getInstance_(Context context) {
        return new ChartDetailsAdapter_(context);
    }

    public static ChartDetailsAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ChartDetailsAdapter_(context, rootFragment);
    }

    /**
     * Keeps the parent's context in step with context_; both constructors and rebind call it.
     */
    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
