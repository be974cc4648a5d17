/*
 * Bundles an order, its customer and a list of extra description entries into one serializable
 * result with Lombok getters, setters and toString.
 */
package com.sl.hola.servlet.v1.response;

import com.sylevik.validator.annotation.Validate;
import com.norbelor.payment.v1.entity.Customer;
import com.norbelor.payment.v1.entity.Order;
import com.sl.hola.servlet.v1.dto.PaymentDetailDescription;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PaymentDetailsResponse implements Serializable {

    /**
     * Only order and customer carry the Validate mark; the description list has none.
     */
    @Validate
    private Order order;

    @Validate
    private Customer customer;

    private List<PaymentDetailDescription> extendedDescription;
}
