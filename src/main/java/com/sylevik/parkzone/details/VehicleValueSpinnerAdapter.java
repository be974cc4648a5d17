/*
 * Shows VehicleDto entries by name in a Spinner. The selected item uses the item_vehicle layout
 * and dropdown rows use the resource passed to the constructor.
 */
package com.sylevik.parkzone.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylevik.parkzone.R;
import com.sylevik.parkzone.dto.VehicleDto;

import java.util.List;

public class VehicleValueSpinnerAdapter extends ArrayAdapter<VehicleDto> {

    private final List<? extends VehicleDto> data;


    public VehicleValueSpinnerAdapter(Context context, int resource, List<VehicleDto> objects) {
        super(context, resource, objects);
        this.data = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new item_vehicle view is inflated on each call, and its first child must be a TextView
        // to receive the name.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vehicle, parent, false);
        ViewGroup vg = (ViewGroup) view;
        ((TextView) vg.getChildAt(0)).setText(data.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The parent builds the row from the constructor's resource, whose root must be a TextView
        // for the cast below. Its text is then set to the vehicle name.
        View view =  super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        textView.setText(data.get(position).getName());
        return view;
    }
}
