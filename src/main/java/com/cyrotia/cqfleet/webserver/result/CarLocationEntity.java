/*
 * Response holder pairing a list of car location records with the drvCar and carNum strings.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.util.ArrayList;

public class CarLocationEntity {
    public ArrayList<CarLocationInfo> cars;
    public String drvCar;

    public String carNum;


}
