/*
 * Wraps a list of CarStatusEntity items in one public field, null until assigned.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.util.ArrayList;

public class CarStatusList {
    public ArrayList<CarStatusEntity> cardCarStatusDtoList;
}
