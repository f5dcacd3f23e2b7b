/*
 * Adds no members; it reuses Dict's public dicName and dicValue fields.
 */
package com.cyrotia.cqfleet.webserver.result.car.dict;

public class CarLicenseColor extends Dict {

}
