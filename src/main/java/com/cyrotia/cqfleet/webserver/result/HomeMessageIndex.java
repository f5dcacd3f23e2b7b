/*
 * Response holder carrying a list of HomeMessage entries and a notice string.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.util.ArrayList;

public class HomeMessageIndex {
    public ArrayList<HomeMessage> messages;

    public String notice;
}
