/*
 * Carries a list of CarBindUser entries and a list of departments together in public fields.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.util.ArrayList;

public  class UserAndDpt{

    public ArrayList<CarBindUser> userList;

    public ArrayList<DptEntity> dptList;

}
