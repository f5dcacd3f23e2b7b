/*
 * Groups CarTypeEntity items under one label: cat names the group and lst holds its entries, both
 * null until set.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.util.ArrayList;

public class CarModelEntity {
    private String cat;

    private ArrayList<CarTypeEntity> lst;

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public ArrayList<CarTypeEntity> getLst() {
        return lst;
    }

    public void setLst(ArrayList<CarTypeEntity> lst) {
        this.lst = lst;
    }
}
