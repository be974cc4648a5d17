/*
 * getInstance_ returns a new checker bound to the given context. init_ sets the activity and the
 * DAO, and rebind repeats that for another context. The two overrides move the parent's request
 * onto a background task and the dialog back onto the UI thread.
 */
package com.zenvino.observe.additionalinfo;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sl.hola.web.rest.v2.additionalusage.responses.AdditionalUsageInfoDto;
import com.sylevik.poilibrary.dao.POIDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Binds the context and the DAO, runs the request on a background task and shows the reply on the
 * UI thread.
 */
public final class AdditionalUsageInfoChecker_ extends AdditionalUsageInfoChecker {
  /**
   * Context whose activity and DAO init_ binds.
   */
  private Context context_;
  /**
   * Passed on to the DAO. It stays null for the single-argument factory.
   */
  private Object rootFragment_;

  private AdditionalUsageInfoChecker_(Context context) {
    context_ = context;
    init_();
  }

  private AdditionalUsageInfoChecker_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static AdditionalUsageInfoChecker_ getInstance_(Context context) {
    return new AdditionalUsageInfoChecker_(context);
  }

  public static AdditionalUsageInfoChecker_ getInstance_(Context context, Object rootFragment) {
    return new AdditionalUsageInfoChecker_(context, rootFragment);
  }

  /**
   * A context that is not an AppCompatActivity only logs a warning. On rebind the earlier activity
   * then stays in place.
   */
  private void init_() {
    if (context_ instanceof AppCompatActivity) {
      activity = ((AppCompatActivity) context_);
    } else {
      Log.w("AdditionalUsageInfoCh", "Due to Context class "+ context_.getClass().getSimpleName() +", the @RootContext AppCompatActivity won\'t be populated");
    }
    // Fetched again on every init_, including rebind, with the stored root fragment.
    poiDao = POIDao_.getInstance_(context_, rootFragment_);
  }

  /**
   * Replaces only the context. rootFragment_ is kept.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  protected void showInfo(final AdditionalUsageInfoDto info) {
    // Posted to the main thread with no delay, because the dialog must be built there. It is
    // called from the background task of the request.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        AdditionalUsageInfoChecker_.super.showInfo(info);
      }
    }, 0L);
  }

  @Override
  public void checkAdditionalUsageInfo() {
    // No id, delay or serial key, so the task runs at once on the executor pool. Any throwable is
    // passed to the default uncaught-exception handler instead of being lost with the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AdditionalUsageInfoChecker_.super.checkAdditionalUsageInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
