/*
 * Response bean describing one stored payment card: its masked number, expiry, address parts and
 * creation and modification timestamps. Lombok generates the getters, the setters are written out
 * by hand, and toString lists every field through those getters. Any field left unset stays null.
 */
package com.norbelor.payment.v2.response;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

import lombok.Getter;

/**
 * Gives the JAXB schema type the fixed name PaymentCard instead of the default name derived from
 * the class name.
 */
@XmlType(name = "PaymentCard")
public class PaymentCard implements Serializable {
    @Getter
    private String cardId;
    /**
     * Holds the card number as it was given; this bean applies no masking of its own.
     */
    @Getter
    private String concealedCardNumber;
    /**
     * The Date setters store the passed reference, so a caller that later mutates that Date also
     * changes this card.
     */
    @Getter
    private Date expirationDate;
    @Getter
    private String countryCode;
    @Getter
    private String state;
    @Getter
    private String city;
    @Getter
    private String zip;
    @Getter
    private String address;
    @Getter
    private Date created;
    @Getter
    private Date modified;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConcealedCardNumber(String concealedCardNumber) {
        this.concealedCardNumber = concealedCardNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // The concealed card number is printed exactly as stored, so logged output carries only
        // whatever masking the stored value already has.
        return "PaymentCard(cardId=" + getCardId() + ", concealedCardNumber=" + getConcealedCardNumber() + ", expirationDate=" + getExpirationDate() + ", countryCode=" + getCountryCode() + ", state=" + getState() + ", city=" + getCity() + ", zip=" + getZip() + ", address=" + getAddress() + ", created=" + getCreated() + ", modified=" + getModified() + ")";
    }
}
