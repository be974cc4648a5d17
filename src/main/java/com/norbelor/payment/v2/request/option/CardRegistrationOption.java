/*
 * Holds a cid and password pair as a request option; both fields are marked not-null for the
 * validator and are filled through the no-arg constructor and setters.
 */
package com.norbelor.payment.v2.request.option;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.sylevik.validator.annotation.NotNull;
import com.norbelor.payment.v2.request.RequestOptionDeserializer;

@JsonDeserialize(using = RequestOptionDeserializer.class)
public class CardRegistrationOption implements AbstractRequestOption {
    @NotNull
    private String cid;
    @NotNull
    private String password;

    public CardRegistrationOption() {
    }

    @Override
    public String toString() {
        // Prints the cid but a fixed run of asterisks for the password, so logged output never
        // shows the password or its length.
        return "CardRegistrationOption{" +
                "cid='" + cid + '\'' +
                ", password='**********'" +
                '}';
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCid() {
        return cid;
    }

    public String getPassword() {
        return password;
    }
}
