/*
 * One province with its code, name and cities, the top level of the Province, City and County
 * tree.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {

    public String prname;
    public String prcode;
    public ArrayList<City> city;

    public Province() {
        super();
    }
}
