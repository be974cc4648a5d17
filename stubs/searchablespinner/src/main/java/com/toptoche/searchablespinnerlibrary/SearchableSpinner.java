// Stand-in of SearchableSpinner (com.toptoche.searchablespinnerlibrary), written for this project:
// a Spinner whose click opens a dialog (the title set here) listing its adapter's items as the
// drop-down shows them, narrowed by a search field to the items whose text contains it; choosing
// one selects it as a Spinner does; the positive button closes the dialog.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter items = getAdapter();
        if (items == null) return super.performClick();
        final List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) shown.add(i);
        final BaseAdapter list = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return items.getItem(shown.get(position));
            }

            @Override
            public long getItemId(int position) {
                return items.getItemId(shown.get(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return items.getDropDownView(shown.get(position), null, parent);
            }
        };
        final EditText search = new EditText(getContext());
        search.setSingleLine(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.getDefault());
                shown.clear();
                for (int i = 0; i < items.getCount(); i++) {
                    if (String.valueOf(items.getItem(i)).toLowerCase(Locale.getDefault()).contains(query)) shown.add(i);
                }
                list.notifyDataSetChanged();
            }
        });
        ListView listView = new ListView(getContext());
        listView.setAdapter(list);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(listView);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButton, null)
                .create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shown.get(position));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
