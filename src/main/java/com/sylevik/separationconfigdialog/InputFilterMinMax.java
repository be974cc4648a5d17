package com.sylevik.separationconfigdialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

/**
 * Accepts an edit only when the resulting number stays within the two bounds. Returning null keeps
 * the edit and returning an empty string drops it.
 */
public class InputFilterMinMax implements InputFilter {

    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate is the current text with the edited range replaced by the new input.
            // For example, "10" plus a typed "0" at the end is checked as 100. Text that is not a
            // number or does not fit in an int throws and is dropped.
            String result = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                    + dest.toString().substring(dend);
            int input = Integer.parseInt(result);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
            Log.w(InputFilterMinMax.class.getSimpleName(), nfe.getMessage(), nfe);
        }
        return "";
    }

    // Bounds may be given in either order
    private boolean isInRange(int bound1, int bound2, int value) {
        // Both ends are inclusive. Equal bounds accept only that one value.
        return bound2 > bound1 ? value >= bound1 && value <= bound2 : value >= bound2 && value <= bound1;
    }
}
