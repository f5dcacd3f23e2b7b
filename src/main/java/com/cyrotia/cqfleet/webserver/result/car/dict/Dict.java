/*
 * Serializable name-value pair: public dicName text and an int dicValue, 0 if never set.
 */
package com.cyrotia.cqfleet.webserver.result.car.dict;

import java.io.Serializable;

public class Dict implements Serializable {

    public String dicName;

    public int dicValue;

}
