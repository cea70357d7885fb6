/*
 * One county's name and code, the bottom level under City and Province.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;

public class County implements Serializable {
    public String coname;
    public String cocode;

    public County() {
        super();
    }
}
