/*
 * Binds MaintenanceChecker to a Context through static factories, setting the activity field only
 * when the context is an AppCompatActivity. Calling checkMaintenanceAndRedirect returns at once:
 * the network check runs on BackgroundExecutor, and a positive result posts the redirect to the UI
 * thread.
 */
package com.zenvino.observe.util;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MaintenanceChecker_ extends MaintenanceChecker {
  private Context context_;
  private Object rootFragment_;

  private MaintenanceChecker_(Context context) {
    context_ = context;
    init_();
  }

  private MaintenanceChecker_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static MaintenanceChecker_ getInstance_(Context context) {
    return new MaintenanceChecker_(context);
  }

  public static MaintenanceChecker_ getInstance_(Context context, Object rootFragment) {
    return new MaintenanceChecker_(context, rootFragment);
  }

  private void init_() {
    // For any other context the activity field is left as it was, so on a fresh instance the
    // redirect is skipped.
    if (context_ instanceof AppCompatActivity) {
      activity = ((AppCompatActivity) context_);
    } else {
      Log.w("MaintenanceChecker_", "Due to Context class "+ context_.getClass().getSimpleName() +", the @RootContext AppCompatActivity won\'t be populated");
    }
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  protected void redirectToLoginActivity() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        MaintenanceChecker_.super.redirectToLoginActivity();
      }
    };
    // The redirect starts an activity and finishes the current one, so it is handed to the main
    // thread.
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  @Override
  public void checkMaintenanceAndRedirect() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          MaintenanceChecker_.super.checkMaintenanceAndRedirect();
        } catch (Throwable e) {
          // Errors from the background check go to the default uncaught exception handler rather
          // than vanishing inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
