/*
 * A preference row with a custom layout whose widget area holds an info button. Tapping the row
 * forwards to the registered preference click listener, and tapping the button opens a dialog
 * showing the requirements text.
 */
package com.zenvino.observe;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.lb.material_preferences_library.custom_preferences.Preference;

public class RecentRoutePreference extends Preference {

    private Context context;

    public RecentRoutePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Kept so the info dialog built in onBindView has a context.
        this.context = context;
    }

    public RecentRoutePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.custom_preference);
        setWidgetLayoutResource(R.layout.recent_route_preference);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap on the row does nothing.
                if(getOnPreferenceClickListener() != null)
                {
                    getOnPreferenceClickListener().onPreferenceClick(RecentRoutePreference.this);
                }
            }
        });

        ImageButton imageButton = (ImageButton) view.findViewById(R.id.recent_route_preference_info_button);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Info");
                builder.setMessage(R.string.content_requirements);
                // The positive button has no listener; AlertDialog closes on any button press, so
                // it only dismisses the dialog.
                builder.setPositiveButton(R.string.set, null);
                builder.create();
                builder.show();
            }
        });
    }
}
