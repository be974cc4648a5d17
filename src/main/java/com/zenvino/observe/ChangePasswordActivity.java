/*
 * Screen for changing the user's password. It checks the three fields locally and, if they pass,
 * posts the old and new password to the update-user endpoint from an AsyncTask. The task shows a
 * progress dialog before the request; back on the main thread, it dismisses the dialog, maps the
 * JSON reply to a toast, and leaves the screen on success.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.util.Strings;
import com.google.gson.JsonObject;
import com.zenvino.observe.functions.RequestHelper;

import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {

    private EditText passTF, newpassTF, repeatNewpassTF;
    private Button changePasswordBtn;
    /**
     * Shared with UpdatePasswordTask, which shows the dialog in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        passTF = (EditText) findViewById(R.id.oldpassword);
        newpassTF = (EditText) findViewById(R.id.newpassword);
        repeatNewpassTF = (EditText) findViewById(R.id.newpasswordreenter);
        changePasswordBtn = (Button) findViewById(R.id.changePasswordBtn);
        changePasswordBtn.setOnClickListener(this);
    }

    /**
     * Returns false as soon as any field is empty or only whitespace; with no fields it returns
     * true.
     */
    private boolean validateFieldsNotEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (Strings.isEmptyOrWhitespace(editText.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePasswordBtn:
                // The checks run in order, so only the first failing rule is reported; for
                // example, mismatched fields that are also too short get only the mismatch
                // message.
                if (!validateFieldsNotEmpty(passTF, newpassTF, repeatNewpassTF)) {
                    Toast.makeText(this,R.string.all_fields_required, Toast.LENGTH_SHORT).show();
                } else if (!newpassTF.getText().toString().equals(repeatNewpassTF.getText().toString())) {
                    Toast.makeText(this, R.string.repeat_password_not_equal, Toast.LENGTH_SHORT).show();
                } else if (newpassTF.getText().toString().length() < 6) {
                    Toast.makeText(this, R.string.password_too_short, Toast.LENGTH_SHORT).show();
                } else {
                    // Argument order matters: doInBackground reads params[0] as the old password
                    // and params[1] as the new one. The text is sent untrimmed.
                    new UpdatePasswordTask().execute(passTF.getText().toString(), newpassTF.getText().toString());
                }
                break;

        }
    }


    private class UpdatePasswordTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(ChangePasswordActivity.this,
                    ChangePasswordActivity.this.getString(R.string.wait),
                    ChangePasswordActivity.this.getString(R.string.sending), true, true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JsonObject object = new JsonObject();
            object.addProperty("oldPassword", params[0]);
            object.addProperty("password", params[1]);
            // Runs on the worker thread; onPostExecute treats a null result as a connection error.
            return RequestHelper.sendHTTPPost(ChangePasswordActivity.this,
                    BeanLocator.getUpdateUserUrl(), object.toString());
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismisses the dialog only if it is still showing; it was created cancelable, so the
            // user may already have closed it.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            if (result == null) {
                Toast.makeText(ChangePasswordActivity.this, R.string.errorconn, Toast.LENGTH_SHORT).show();
            } else if (result.optBoolean("success", false)) {
                Toast.makeText(ChangePasswordActivity.this, R.string.change_password_success, Toast.LENGTH_SHORT).show();
                // Closes the screen after a successful change.
                ChangePasswordActivity.this.onBackPressed();
            } else {
                // optString returns an empty string for a missing key, so the switch never
                // receives null, and an absent reason falls to the default message.
                String reason = result.optString("error_reason");
                switch (reason) {
                    case "error_wrong_password":
                        Toast.makeText(ChangePasswordActivity.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(ChangePasswordActivity.this, R.string.internalerr, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
