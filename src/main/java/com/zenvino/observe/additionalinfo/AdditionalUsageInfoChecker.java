/*
 * The check sends an empty JSON object as a blocking POST and quits silently when there is no
 * usable reply. It then reads the reply with Gson, clears the stored POI timestamp when the server
 * asks, and passes the result to showInfo. showInfo escapes every server string into HTML lines,
 * adds a link for each unaccepted contract, and shows a dialog with tappable links.
 */
package com.zenvino.observe.additionalinfo;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.sl.hola.web.rest.v2.additionalusage.responses.AdditionalUsageInfoDto;
import com.sl.hola.web.rest.v2.additionalusage.responses.CompanyContractDTO;
import com.sl.hola.web.rest.v2.additionalusage.responses.PaymentDebitDto;
import com.sylevik.poilibrary.dao.POIDao;
import com.zenvino.observe.BeanLocator;
import com.zenvino.observe.R;
import com.zenvino.observe.functions.RequestHelper;
import com.zenvino.observe.rest.DateDeserializer;

import java.util.Date;

import org.json.JSONObject;

/**
 * Asks the server for the user's open payment debits and the company contracts awaiting
 * acceptance, shows them in one dialog (each contract with its link), and drops the stored POI
 * timestamp when the server wants the next POI download to be full.
 */
public class AdditionalUsageInfoChecker {

    /**
     * Owner of the request, the strings and the dialog. The binding subclass sets it.
     */
    protected AppCompatActivity activity;

    /**
     * Used only to drop the server response timestamp.
     */
    protected POIDao poiDao;

    /**
     * Last dialog shown. It is kept so a second check while it is open adds nothing.
     */
    private AlertDialog dialog;

    public void checkAdditionalUsageInfo() {
        // Blocking POST: AdditionalUsageInfoChecker_ runs it on a background task.
        JSONObject reply = RequestHelper.sendHTTPPost(activity, BeanLocator.getAdditionalInfo(), new JSONObject().toString());
        // No reply or an error reason means neither the dialog nor the timestamp change.
        if (reply == null || reply.has(RequestHelper.KEY_ERROR_REASON)) {
            return;
        }
        // Dates go through DateDeserializer. The JSON reply is re-serialised to a string for Gson.
        AdditionalUsageInfoDto info = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create()
                .fromJson(reply.toString(), AdditionalUsageInfoDto.class);
        // Deleting the timestamp is what makes the next POI download full.
        if (info.isFullRefreshPOIData()) {
            poiDao.deleteServerResponseTimestamp();
        }
        showInfo(info);
    }

    protected void showInfo(AdditionalUsageInfoDto info) {
        StringBuilder text = new StringBuilder();
        if (info.getPaymentDebitDTOs() != null) {
            for (PaymentDebitDto debit : info.getPaymentDebitDTOs()) {
                // The debit wins when it is present. For example, a null debit with an expected
                // payment of 12.5 shows 12.5.
                double amount = debit.getDebit() != null ? debit.getDebit() : debit.getExpectedPayment();
                // Escaped after formatting, so markup in server values appears as literal text.
                // The only HTML is the appended br and a tags.
                text.append(TextUtils.htmlEncode(activity.getString(R.string.additional_info_debit,
                        debit.getInvoiceNumber(), amount, debit.getCurrency()))).append("<br>");
            }
        }
        if (info.getCompanyContractDTOS() != null) {
            for (CompanyContractDTO contract : info.getCompanyContractDTOS()) {
                // Accepted contracts are left out, so a reply holding only accepted contracts and
                // no debits shows nothing.
                if (contract.isAccepted()) {
                    continue;
                }
                text.append(TextUtils.htmlEncode(activity.getString(R.string.additional_info_contract,
                        contract.getContractNumber(), contract.getCompanyName())));
                if (contract.getEncodedLink() != null) {
                    // The href is escaped too, so quotes in the link cannot break out of the
                    // attribute.
                    text.append(" <a href=\"").append(TextUtils.htmlEncode(contract.getEncodedLink())).append("\">")
                            .append(TextUtils.htmlEncode(activity.getString(R.string.additional_info_open_contract))).append("</a>");
                }
                text.append("<br>");
            }
        }
        // One dialog at a time: a resume while it is still open does not stack another.
        if (text.length() == 0 || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        // fromHtml turns br into line breaks and a into link spans. The message view only exists
        // after show(), and it needs LinkMovementMethod for taps to open the links.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.additional_info_title)
                .setMessage(Html.fromHtml(text.toString()))
                .setPositiveButton(R.string.general_okay, null)
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
