/*
 * Flat organisation record with id, title and full name strings.
 */
package com.cyrotia.cqfleet.webserver.result;

public class OrgArrs {
    public String id;
    public String title;
    public String orgFullName;
}
