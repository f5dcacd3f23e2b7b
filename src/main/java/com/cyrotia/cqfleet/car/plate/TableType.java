/*
 * Selects which province list MakeOneTable puts in a table: all names, or one of three pages.
 */
package com.cyrotia.cqfleet.car.plate;

public enum TableType {
    ALL, AToH, IToP, QToZ
}
