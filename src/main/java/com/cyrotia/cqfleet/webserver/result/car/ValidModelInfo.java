/*
 * Serializable model record in public fields whose equality depends on keyId alone.
 */
package com.cyrotia.cqfleet.webserver.result.car;

import java.io.Serializable;

public class ValidModelInfo  implements Serializable {
    public int keyId;
    public String gasNo;
    public String brandName;
    public String familyName;

    @Override
    public boolean equals(Object obj) {
            if(obj != null && obj instanceof ValidModelInfo){
                ValidModelInfo validModelInfo = (ValidModelInfo)obj;
                // Names and gasNo are ignored here: two entries with keyId 5 are equal whatever
                // their names.
                if(keyId == validModelInfo.keyId){
                return true;
                }
            }
            return false;
    }
}
