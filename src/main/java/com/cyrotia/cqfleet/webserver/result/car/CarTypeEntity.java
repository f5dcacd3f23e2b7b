/*
 * Data holder for one catalogue row. The no-argument constructor leaves every field unset for
 * whatever fills the row, while the two-argument constructor builds a row from only a type and a
 * name.
 */
package com.cyrotia.cqfleet.webserver.result.car;

/**
 * One row of the car catalogue: a brand, a series or a model. type 101 marks a letter/category
 * header row that the lists build themselves; rows from the server carry another type.
 */
public class CarTypeEntity {

    private int type;
    private String name;
    private String code;    //品牌或车系编码
    private String icon;    //品牌图标
    private String keyId;   //车型id
    private String gasNo;   //燃油标号

    public CarTypeEntity() {
    }

    /**
     * Rows built here have code, icon, keyId and gasNo all null, so code that reads those fields
     * must allow for that.
     */
    public CarTypeEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getGasNo() {
        return gasNo;
    }
}
