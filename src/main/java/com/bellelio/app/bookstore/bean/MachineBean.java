/*
 * Holds a machine's userZch value and town name, parsed by field name.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;

public class MachineBean implements Serializable {

    public String userZch;
    public String townName;

    public MachineBean() {

    }
}
