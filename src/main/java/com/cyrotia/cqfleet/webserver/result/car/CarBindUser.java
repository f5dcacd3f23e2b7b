/*
 * Serializable user bound to a car, holding id, nickname, department id and name, and a head image
 * string.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.io.Serializable;

public class CarBindUser implements Serializable{
    public String userId;
    public String userNickName;
    public String dptId;
    public String dptName;
    public String headImg;
}
