/*
 * Car id payload that also inherits the organization id from OrgData.
 */
package com.cyrotia.cqfleet.webview.data;

public class CarIdData extends OrgData {
    public String carId; // 车辆 Id
}
