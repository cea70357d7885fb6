/*
 * One city with its code, name and list of counties, which Gson fills by field name.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {

    public String cicode;
    public String ciname;
    public ArrayList<County> county;

    public City() {
        super();
    }
}
