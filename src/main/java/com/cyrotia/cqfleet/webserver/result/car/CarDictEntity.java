/*
 * Groups eight lists of car dictionary entries, one per type from the dict package, so one object
 * carries the energy, nature, body, seat, emission, output, gas number and licence colour entries
 * together.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import com.cyrotia.cqfleet.webserver.result.car.dict.CarBody;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarEmission;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarEnergy;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarGasNo;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarLicenseColor;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarNature;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarOutput;
import com.cyrotia.cqfleet.webserver.result.car.dict.CarSeat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆字典
 */
public class CarDictEntity implements Serializable{

    /**
     * Java serialization of this object succeeds only if each dict element type is itself
     * Serializable, since ArrayList serializes its elements.
     */
    public ArrayList<CarEnergy> energyList;
    public ArrayList<CarNature> carNatureList;
    public ArrayList<CarBody> carBodyList;
    public ArrayList<CarSeat> carSeatList;
    public ArrayList<CarEmission> carEmissionList;
    public ArrayList<CarOutput> carOutputList;
    public ArrayList<CarGasNo> carGasNoList;
    public ArrayList<CarLicenseColor> licenseColorList;

}
