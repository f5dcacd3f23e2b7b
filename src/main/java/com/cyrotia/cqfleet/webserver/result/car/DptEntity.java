/*
 * Serializable pair of a department id and name in public fields.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.io.Serializable;

public class DptEntity implements Serializable{

    public String dptId;

    public String dptName;

}
