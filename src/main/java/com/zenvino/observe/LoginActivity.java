/*
 * Login screen that authenticates the user, then chains requests that cache groups and ports in
 * default SharedPreferences before opening one of two main screens. A stored "session" makes
 * onResume skip the form. Otherwise the saved email and password and a per-email privacy-consent
 * flag prefill it. The login, groups and ports listeners run in sequence, each success triggering
 * the next request; a groups or ports failure clears "session" and shows a connection error. The
 * view and helper fields are not assigned in this class, yet onResume and onAfterViews dereference
 * them. ForgottenPasswordTask posts an email in the background and shows the outcome in a dialog.
 */
package com.zenvino.observe;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.functions.UpgradeProcedures;
import com.zenvino.observe.model.ErrorResponse;
import com.zenvino.observe.model.Function;
import com.zenvino.observe.model.GetGroupsResponse;
import com.zenvino.observe.model.Group;
import com.zenvino.observe.rest.RestClient;
import com.zenvino.observe.util.MaintenanceChecker;
import com.zenvino.observe.util.ParamsDownloader;
import com.zenvino.observe.util.PermissionHelper;
import com.zenvino.observe.util.ServerAccessHelper;
import com.sl.hola.web.rest.v2.authentication.responses.LoginResponse;
import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "LoginActivity";
    protected Button loginBtn;
    protected Button forgottenPasswordBtn;
    protected EditText emailTF;
    protected EditText passTF;
    protected TextView versionTV;
    /**
     * When true, onResume shows the invalid-session toast after its normal handling, even when it
     * has just started the next screen.
     */
    protected boolean invalidSession;
    protected CheckBox rememberCB;
    protected CheckBox privacyStatement;
    protected TextView privacyStatementLink;
    protected ImageView loginLogo;
    /**
     * Updated by onEmailTextChange. handleLoginResponse and Crashlytics use this field rather than
     * the trimmed text sent to the server.
     */
    protected String email;
    protected String password;
    protected RestClient restClient;
    /**
     * Assigned only in onCreate; the listeners and handleLoginResponse write through it.
     */
    private SharedPreferences sp;
    /**
     * Shared by showProgressDialog and ForgottenPasswordTask. A new dialog replaces the reference,
     * so hideProgressDialog dismisses only the most recent one.
     */
    private ProgressDialog progress;
    private FirebaseAnalytics firebaseAnalytics;
    protected ServerAccessHelper serverAccessHelper;
    /**
     * When true, onAfterViews opens the maintenance dialog.
     */
    protected boolean maintenance;
    protected MaintenanceChecker maintenanceChecker;
    protected PermissionHelper permissionHelper;

    /**
     * Final step of the chain: stores the ports response as JSON under "ports", then leaves for
     * the next screen.
     */
    private ServerAccessHelper.RequestListener<PortsResponse> fetchPortsListener = new ServerAccessHelper.RequestListener<PortsResponse>() {
        @Override
        public void onSuccess(PortsResponse response) {
            String portsSerialized = new Gson().toJson(response);
            sp.edit().putString("ports", portsSerialized).apply();
            hideProgressDialog();
            startMapIntentBaseOnFunctions();
        }

        @Override
        public void onFailure(ErrorResponse response) {
            hideProgressDialog();
            // handleLoginResponse has already stored "session". Removing it here keeps a later
            // onResume from skipping the form when ports were not cached.
            sp.edit().remove("session").apply();
            showToast(R.string.errorconn);
        }
    };

    /**
     * Second step of the chain: after groups are cleaned up and stored, it requests ports.
     */
    private ServerAccessHelper.RequestListener<GetGroupsResponse> fetchGroupsListener = new ServerAccessHelper.RequestListener<GetGroupsResponse>() {
        @Override
        public void onSuccess(GetGroupsResponse response) {
            // modifiedList collects the groups to drop (null id), while nameless groups that have
            // an id are renamed in place. For example, [id 1 with name "", id null, id 2 "A"] is
            // stored as [id 1 with the general_na text, id 2 "A"].
            List<Group> modifiedList = new ArrayList<>();
            for (Group g : response.getGroups()) {
                if (g.getGroupId() == null) {
                    //Remove groups without id
                    modifiedList.add(g);
                } else if (StringUtils.isEmpty(g.getGroupName())) {
                    //Set name to N/A for groups without name
                    g.setGroupName(getString(R.string.general_na));
                }
            }
            // Removing after the loop avoids changing the list while iterating over it, which
            // would throw ConcurrentModificationException.
            response.getGroups().removeAll(modifiedList);
            String groupResponseString = new Gson().toJson(response);
            sp.edit().putString("group", groupResponseString).apply();
            serverAccessHelper.fetchPorts(fetchPortsListener);
        }

        @Override
        public void onFailure(ErrorResponse response) {
            hideProgressDialog();
            sp.edit().remove("session").apply();
            showToast(R.string.errorconn);
        }
    };

    /**
     * First step: persists credentials and the session, logs analytics, then requests groups. The
     * progress dialog stays up until ports finish or a step fails.
     */
    private ServerAccessHelper.RequestListener<LoginResponse> postLoginUserListener = new ServerAccessHelper.RequestListener<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            handleLoginResponse(response);
            firebaseAnalytics.logEvent("login", null);
            FirebaseCrashlytics.getInstance().setUserId(email);
            serverAccessHelper.fetchGroups(fetchGroupsListener);
        }

        @Override
        public void onFailure(ErrorResponse response) {
            if (response != null) {
                // an error body without a reason must not throw in the switch
                switch (String.valueOf(response.getErrorReason())) {
                    case "invalid_login":
                        showToast(R.string.error_invalid_login);
                        break;
                    case "blocked_login":
                        showToast(R.string.error_blocked_login);
                        break;
                    case "blocked_login_too_many_tries":
                        showToast(R.string.error_too_many_tries);
                        break;
                }
            }
            // Dismissed on every failure, including a null response or an unlisted reason, neither
            // of which shows a toast.
            hideProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UpgradeProcedures.upgradeProcedure(getBaseContext());

        (new ParamsDownloader(this)).downloadParams();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // sp is assigned only here, so the request listeners depend on onCreate having run first.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog from outliving the activity window it
        // is attached to.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String savedPass = prefs.getString("loginPass", "");
        String savedEmail = prefs.getString("loginEmail", "");
        // A null value means no login is stored. For example, after a successful login, the next
        // resume opens the next screen directly and finishes this one.
        String session = prefs.getString("session", null);
        if (session != null) {
            FirebaseCrashlytics.getInstance().setUserId(savedEmail);
            startMapIntentBaseOnFunctions();
        } else {
            // Only empty inputs are filled, so text typed before a pause survives the resume.
            if (emailTF.getText().toString().length() < 1) {
                emailTF.setText(savedEmail);
            }
            if (passTF.getText().toString().length() < 1) {
                passTF.setText(savedPass);
            }
            // Ticked only when both values were saved. For example, a saved email with no password
            // (remember was off) leaves it unticked.
            rememberCB.setChecked(savedPass.length() > 0 && savedEmail.length() > 0);
            // Consent is stored as a boolean keyed by the email text itself and defaults to false
            // for an unknown email.
            privacyStatement.setChecked(prefs.getBoolean(emailTF.getText().toString(), false));
        }
        // ha invalidSession igaz, akkor hibaüzenet megjelenítése
        if (invalidSession) {
            showToast(R.string.error_invalid_session);
        }
    }

    protected void onAfterViews() {
        if (maintenance) {
            maintenanceChecker.showMaintenanceDialog();
        }
        // A per-build BuildConfig flag decides whether the logo shows.
        loginLogo.setVisibility(BuildConfig.EXIST_LOGIN_LOGO ? View.VISIBLE : View.GONE);
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Shows versionName followed by versionCode in parentheses, for example "2.3 (41)".
            versionTV.setText(String.format("%s (%s)", pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Error", e.getMessage(), e);
            versionTV.setText("");
        }

        // Copies the fields into the inputs; onResume later fills only the inputs that are still
        // empty.
        emailTF.setText(email);
        passTF.setText(password);
        loginBtn.setOnClickListener(this);
        forgottenPasswordBtn.setOnClickListener(this);
        // The string resource's markup is rendered with the link inserted, and the click is
        // handled by the listener below rather than by the text.
        privacyStatementLink.setText(Html.fromHtml(getResources().getString(R.string.privacystatement, "https://company.example/contact/privacy")));
        privacyStatementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://company.example/contact/privacy"));
                startActivity(intent);
            }
        });
    }

    protected void showProgressDialog() {
        // Indeterminate and cancelable: the user can close it, but that does not stop the request
        // in flight.
        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.sending), true, true);
    }

    protected void hideProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    protected void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads and trims the inputs directly instead of using the email and password fields.
     */
    protected void performLogin() {
        showProgressDialog();
        String email = emailTF.getText().toString().trim();
        String password = passTF.getText().toString().trim();
        serverAccessHelper.postLoginUser(email, password, postLoginUserListener);
    }

    /**
     * Collects every write into one apply: the email, the consent flag keyed by that email, the
     * password only when remember is ticked, the session token and the functions as JSON.
     * loadFunctions runs after the new functions are stored.
     */
    private void handleLoginResponse(LoginResponse response) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginEmail", email);
        editor.putBoolean(email, privacyStatement.isChecked());
        if (rememberCB.isChecked()) {
            editor.putString("loginPass", password);
        } else {
            editor.remove("loginPass");
        }
        editor.putString("session", response.getToken());
        editor.putString("functions", new Gson().toJson(response.functions));
        editor.apply();

        permissionHelper.loadFunctions();
    }

    /**
     * Users with CLIENT_AXIS_TAB get the tabbed main screen and all others the observation screen.
     * finish removes the login screen from the back stack.
     */
    private void startMapIntentBaseOnFunctions() {
        if (permissionHelper.hasUserFunction(Function.CLIENT_AXIS_TAB)) {
            MainTabActivity_.intent(this).start();
        } else {
            ObservationActivity_.intent(this).start();
        }
        finish();
    }

    /**
     * Updates the consent box as the email changes. For example, typing an email that consented
     * before ticks it, while empty text leaves it unchanged.
     */
    protected void onEmailTextChange(TextView emailTF) {
        this.email = emailTF.getText().toString();
        if (email.length() != 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            privacyStatement.setChecked(prefs.getBoolean(email, false));
        }
    }

    protected void onPasswordTextChange(TextView passTF) {
        this.password = passTF.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // Login is blocked until the consent box is ticked; otherwise only an alert
                // appears.
                if (privacyStatement.isChecked()) {
                    performLogin();
                } else {
                    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.iserr)
                            .setMessage(R.string.privacy_statement_alert)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
                break;
            case R.id.forgottenPasswordBtn:
                final EditText forgottenPasswordText = new EditText(this);
                // The dialog's input starts with the current email, and the user may edit it
                // before sending.
                forgottenPasswordText.setText(emailTF.getText());
                AlertDialog.Builder forgottenDialogBuilder = new AlertDialog.Builder(this);
                forgottenDialogBuilder.setTitle(R.string.forgottenPassword).setMessage(R.string.forgotten_passord_msg)
                        .setView(forgottenPasswordText).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ForgottenPasswordTask().execute(forgottenPasswordText.getText().toString());
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
                break;
        }
    }

    /**
     * Chooses a string resource id in the background and shows it as a dialog title on the main
     * thread.
     */
    private class ForgottenPasswordTask extends AsyncTask<String, Integer, Integer> {
        static final String PARAM_EMAIL = "email";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(LoginActivity.this, getString(R.string.wait),
                    getString(R.string.sending), true, true);
        }

        @Override
        protected Integer doInBackground(String... params) {
            JsonObject json = new JsonObject();
            json.addProperty(PARAM_EMAIL, params[0]);
            JSONObject jsonResult = RequestHelper.sendHTTPPost(LoginActivity.this, BeanLocator.getForgottenPasswordUrl(), json.toString());
            int msg;
            // A null result means a connection error. Otherwise "success" chooses the message, and
            // a missing key counts as failure.
            if (jsonResult == null) {
                msg = R.string.errorconn;
            } else {
                boolean success = jsonResult.optBoolean("success", false);
                msg = success ? R.string.forgotten_password_success : R.string.forgotten_password_failure;
            }

            return msg;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer message) {
            // Skips all UI when the activity is closing; the progress dialog is then left for
            // onDestroy to dismiss.
            if (isFinishing()) {
                return;
            }
            hideProgressDialog();
            new AlertDialog.Builder(LoginActivity.this).setTitle(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
}
