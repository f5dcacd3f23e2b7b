/*
 * Recursive tree node whose children list holds further OrgTree nodes, with expand and disabled
 * flags.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.util.ArrayList;

public class OrgTree {
    public String id;
    public String title;
    public boolean expand;
    public boolean disabled;
    public ArrayList<OrgTree> children;
}
