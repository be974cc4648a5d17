/*
 * Asks the server on a background thread how many documents the user has not yet accepted. On the
 * UI thread it then shows a toast on failure or posts the count as a badge event on the EventBus.
 */
package com.zenvino.observe.util;

import android.app.Activity;
import android.widget.Toast;

import com.zenvino.observe.BeanLocator;
import com.zenvino.observe.R;
import com.zenvino.observe.event.OnUpdateBadgeEvent;
import com.zenvino.observe.functions.RequestHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DocumentChecker {

    private static final String LOG_TAG = "DocumentChecker";

    private static final String KEY_NOT_ACCEPTED_DOCUMENTS = "notAcceptedDocuments";

    public static void checkDocuments(final Activity activity) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                JSONObject jsonPost = new JSONObject();
                // The request body is an empty JSON object, and the blocking network call runs on
                // the new thread rather than the caller's.
                JSONObject jsonRet = RequestHelper.sendHTTPPost(activity, BeanLocator.getUserDocumentAcceptanceControlUrl(), jsonPost.toString());
                checkDocumentsResponseHandler(activity, jsonRet);

            }
        });

        thread.start();

    }

    private static void checkDocumentsResponseHandler(Activity activity, JSONObject jsonRet) {

        // The activity may have closed while the request ran, so no UI work is queued for it.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // A null result shows the connection-error toast, and a response carrying
                // error_reason shows the internal-error toast; neither updates the badge.
                if(jsonRet == null) {
                    Toast.makeText(activity, R.string.errorconn, Toast.LENGTH_SHORT).show();
                } else if(jsonRet.has("error_reason")) {
                    Toast.makeText(activity, R.string.internalerr, Toast.LENGTH_SHORT).show();
                } else {
                    // A response without the count field posts a count of 0.
                    EventBus.getDefault().post(new OnUpdateBadgeEvent(jsonRet.optInt(KEY_NOT_ACCEPTED_DOCUMENTS, 0)));
                }

            }

        });
    }

}
