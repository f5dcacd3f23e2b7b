/*
 * Getter-only holder of OrgArrs and OrgTree lists. Nothing here assigns them, so each stays null
 * unless set reflectively.
 */
package com.cyrotia.cqfleet.webserver.result;

import java.util.ArrayList;

public class OrgLstEntity {
    private ArrayList<OrgArrs> orgArrsDto;
    private ArrayList<OrgTree> orgTreeDto;

    public ArrayList<OrgArrs> getOrgArrsDto(){
        return orgArrsDto;
    }

    public ArrayList<OrgTree> getOrgTreeDto(){
        return orgTreeDto;
    }


}
