/*
 * Holds two boxed times and nothing else; with no constructor arguments or setters, both stay null
 * unless something writes the private fields directly.
 */
package com.cyrotia.cqfleet.webserver.result.cartrace;

/**
 * 这个类：轨迹分页的时间段。The trip list sends these back unchanged inside CarTraceDto, so the
 * fields only have to survive a parse and a resend.
 */
public class CarTraceTimeEntity {
    private Long startTime;
    private Long endTime;
}
