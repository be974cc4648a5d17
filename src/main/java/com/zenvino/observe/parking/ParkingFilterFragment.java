/*
 * Bottom-sheet filter panel that adds a licence plate field to the inherited date range. Pressing
 * filter passes the trimmed plate and both dates to the delegate, then hides the sheet.
 * setDelegate must be called before the filter button is used, while the sheet behaviour is
 * optional. The bottom sheet reports state changes here, which toggle the app bar and the maximise
 * indicator.
 */
package com.zenvino.observe.parking;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.gms.common.util.Strings;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Date;

public class ParkingFilterFragment extends AbstractFromDateToDateFragment {

    public static final String TAG = "ParkingFilterFragment";

    protected View appBarLayout;

    protected ContentLoadingProgressBar progressBar;

    protected boolean showProgressBar;

    protected View maximizeIndicatorView;

    private BottomSheetBehavior bottomSheetBehavior;

    public interface ParkingFilterFragmentDelegate {
        void onFilter(String registrationNumber, Date from, Date to);
    }

    private ParkingFilterFragmentDelegate delegate;

    protected EditText licencePlateText;

    @Override
    public void onAfterViews() {

        super.onAfterViews();

        View fragmentView = getView();
        // Sets the minimum height to the full display height so the expanded sheet can cover the
        // screen.
        fragmentView.setMinimumHeight(getWindowHeight());
    }

    protected void onClickFilterButton() {
        // Blank input becomes null, e.g. "  AB 12 " gives "AB 12" and "   " gives null, so the
        // delegate gets null when no plate is entered.
        String plate = Strings.emptyToNull(licencePlateText.getText().toString().trim());
        delegate.onFilter(plate, configResult.getFrom(), configResult.getTo());
        onClickCloseButton();
    }

    /**
     * Clears labels, range and plate text without notifying the delegate; a later filter then
     * sends nulls for both dates.
     */
    protected void onClickResetButton() {
        toDateButton.setText("");
        fromDateButton.setText("");

        configResult.setFrom(null);
        configResult.setTo(null);

        licencePlateText.setText("");
    }

    /**
     * Returns true if fragment is attached to an activity.
     */
    private boolean isAliveFragment() {
        return getActivity() != null
                && !getActivity().isFinishing()
                && isAdded()
                && !isDetached();
    }

    protected int bottomSheetState;

    public void onBottomSheetStateChanged(int newState) {
        // Stored before the liveness check so the state is kept for saving even when the views
        // cannot be updated.
        bottomSheetState = newState;
        if (!isAliveFragment() || appBarLayout == null) return;
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            licencePlateText.clearFocus();
        }
        // The app bar shows only when fully expanded, and the indicator in every other state.
        appBarLayout.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
        maximizeIndicatorView.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ? View.GONE : View.VISIBLE);
    }

    protected void onClickCloseButton() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    public void setDelegate(ParkingFilterFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
