/*
 * Extends LoginActivity with the AndroidAnnotations wiring it relies on. onCreate restores email
 * and password, injects four beans and reads the intent extras. The setContentView call then fires
 * onViewChanged, which looks up the views, attaches the text watchers and calls onAfterViews.
 * IntentBuilder_ starts the activity with the two boolean extras. The progress and toast overrides
 * move the parent's calls onto the UI thread.
 */
package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenvino.observe.rest.RestClient_;
import com.zenvino.observe.util.MaintenanceChecker_;
import com.zenvino.observe.util.PermissionHelper_;
import com.zenvino.observe.util.ServerAccessHelper_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String INVALID_SESSION_EXTRA = "invalidSession";
    public final static String MAINTENANCE_EXTRA = "maintenance";
    /**
     * The activity's own notifier: it collects the listener registered in init_ and fires it from
     * each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are injected before super.onCreate: onResume and onAfterViews use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the beans and extras are in place, because this call ends
        // in onViewChanged and then onAfterViews.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Saved state is restored before the beans and extras are set. The extras are read last, so
     * the intent's flags win over any earlier field values.
     */
    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = RestClient_.getInstance_(this);
        serverAccessHelper = ServerAccessHelper_.getInstance_(this);
        maintenanceChecker = MaintenanceChecker_.getInstance_(this);
        permissionHelper = PermissionHelper_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The views are inflated before the notification, so onViewChanged finds them. Each
        // overload notifies, so a second setContentView binds the views again and runs
        // onAfterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; gives null when no bean was put for that class.
        return ((T) beans_ .get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // These keys must match those read in restoreSavedInstanceState_.
        bundle_.putString("email", email);
        bundle_.putString("password", password);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first launch; the fields then keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        email = savedInstanceState.getString("email");
        password = savedInstanceState.getString("password");
    }

    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null, hence the null checks before the watchers are attached. A view
        // of another type under the id throws ClassCastException.
        loginBtn = ((Button) hasViews.internalFindViewById(R.id.loginBtn));
        forgottenPasswordBtn = ((Button) hasViews.internalFindViewById(R.id.forgottenPasswordBtn));
        emailTF = ((EditText) hasViews.internalFindViewById(R.id.emailTF));
        passTF = ((EditText) hasViews.internalFindViewById(R.id.passTF));
        versionTV = ((TextView) hasViews.internalFindViewById(R.id.versionTV));
        rememberCB = ((CheckBox) hasViews.internalFindViewById(R.id.rememberCB));
        privacyStatement = ((CheckBox) hasViews.internalFindViewById(R.id.privacyStatement));
        privacyStatementLink = ((TextView) hasViews.internalFindViewById(R.id.privacyStatementLink));
        loginLogo = ((ImageView) hasViews.internalFindViewById(R.id.loginLogo));
        if (emailTF!= null) {
            emailTF.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Passes the field rather than the Editable, so the handler reads the current
                    // text. It fires on every change, including setText from code.
                    onEmailTextChange(emailTF);
                }
            });
        }
        if (passTF!= null) {
            passTF.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onPasswordTextChange(passTF);
                }
            });
        }
        // Called last, so all views are bound and both watchers are attached; any setText done
        // there already reaches the change handlers.
        onAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite a field. For example, an intent with only
            // maintenance=true leaves invalidSession at its previous value.
            if (extras_.containsKey(INVALID_SESSION_EXTRA)) {
                invalidSession = extras_.getBoolean(INVALID_SESSION_EXTRA);
            }
            if (extras_.containsKey(MAINTENANCE_EXTRA)) {
                maintenance = extras_.getBoolean(MAINTENANCE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent has its extras read into the flags again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result goes to that fragment. With an Activity context, it goes
         * through ActivityCompat with any stored options. A plain Context cannot receive a result,
         * so it only starts the activity and requestCode is dropped.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public LoginActivity_.IntentBuilder_ invalidSession(boolean invalidSession) {
            // The key is the one injectExtras_ reads, so the flag set here reaches the field.
            return super.extra(INVALID_SESSION_EXTRA, invalidSession);
        }

        public LoginActivity_.IntentBuilder_ maintenance(boolean maintenance) {
            return super.extra(MAINTENANCE_EXTRA, maintenance);
        }

    }

    // The login callbacks may arrive on a background thread (the groups request runs on one), so
    // these run on the UI thread: at once when already there, else posted to it.

    @Override
    protected void showProgressDialog() {
        // On the main thread the parent method runs at once, keeping its order relative to the
        // caller. Otherwise runTask posts it with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LoginActivity_.super.showProgressDialog();
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // LoginActivity_.super calls the parent's method; calling showProgressDialog here
                // would reach this override again.
                LoginActivity_.super.showProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void hideProgressDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LoginActivity_.super.hideProgressDialog();
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.hideProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int messageId) {
        // messageId is final so the posted Runnable can capture it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LoginActivity_.super.showToast(messageId);
            return;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.showToast(messageId);
            }
        }, 0L);
    }

}
