/*
 * Location result for one car: a position string plus an int task value.
 */
package com.cyrotia.cqfleet.webserver.result;

/**
 * 请求一个车辆的位置信息
 */
public class SingleCarLocationEntity {
    public String position;

    public int task;
}
