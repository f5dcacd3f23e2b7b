/*
 * Holds trip fields with no accessors or constructors, so outside this class they can be reached
 * only through reflection; the Long and Integer fields can be null.
 */
package com.cyrotia.cqfleet.webserver.result.cardynamic;

/**
 * 这个类：首页
 */

public class CarDynamicDto {
    private String did;
    private String durationTotal;//车辆行驶历时
    private String distance;//车辆行驶距离
    private Long startTime;
    private Long endTime;
    private Long initOnTime;//第一次点火时间
    private Integer initOnMile;//第一次点火行驶里程
    private String carSpeed;//车速
    private Integer oldAcc;//前一次状态
    private Long offsetTime;//偏移时间
}
