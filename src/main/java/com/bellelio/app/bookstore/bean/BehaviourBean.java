/*
 * Plain record of time spent on a resource, with account, country, org, user and resource codes
 * and a list of type name and id pairs. Every key maps by field name.
 */
package com.bellelio.app.bookstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BehaviourBean implements Serializable {

    public String accId;
    public String countryId;
    public String orgId;
    public String userId;
    public String timeCost;
    public String resKind;
    public String timeDate;
    public String resCode;
    public String resName;

    public ArrayList<Type> types;

    public static class Type {
        public String typeName;
        public String typeId;
    }

    public BehaviourBean() {

    }
}
