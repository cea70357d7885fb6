/*
 * A name and value pair, filled by field name.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;

public class PeriodicalRequestBean implements Serializable {

    public String value;
    public String name;

    public PeriodicalRequestBean() {

    }
}
