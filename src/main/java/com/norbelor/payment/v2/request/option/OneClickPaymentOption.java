/*
 * Holds a stored card id, its password and the Browser details as a one-click payment request
 * option, all three marked not-null for the validator.
 */
package com.norbelor.payment.v2.request.option;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.sylevik.validator.annotation.NotNull;
import com.norbelor.payment.v2.entity.Browser;
import com.norbelor.payment.v2.request.RequestOptionDeserializer;

@JsonDeserialize(using = RequestOptionDeserializer.class)
public class OneClickPaymentOption implements AbstractRequestOption {
    @NotNull
    private String cardId;
    @NotNull
    private String cardPassword;
    @NotNull
    private Browser browser;

    /**
     * Kept public and empty so the object can be created bare and filled through the setters.
     */
    public OneClickPaymentOption() {
    }

    @Override
    public String toString() {
        // Masks cardPassword with a fixed string so neither its value nor its length reaches logs;
        // browser is rendered through its own toString.
        return "OneClickPaymentOption{" +
                "cardId='" + cardId + '\'' +
                ", cardPassword='**********'" +
                ", browser=" + browser +
                '}';
    }

    public void setBrowser(Browser browser) {
        this.browser = browser;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public Browser getBrowser() {
        return browser;
    }
}
