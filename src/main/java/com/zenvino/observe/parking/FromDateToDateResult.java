package com.zenvino.observe.parking;

import java.io.Serializable;
import java.util.Date;

/**
 * The interval chosen in a from/to date fragment; either end may be unset.
 */
public class FromDateToDateResult implements Serializable {

    private Date from;
    private Date to;

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }
}
