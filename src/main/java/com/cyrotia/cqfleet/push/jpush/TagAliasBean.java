package com.cyrotia.cqfleet.push.jpush;

import java.util.Set;

/**
 * 推送别名
 */
public class TagAliasBean {

    /*****set tags*****/
    public Set<String> tags;

    /*****set alias******/
    public String alias;


    /*****is this action for alias*****/
    public boolean isAliasAction;


    /**
     * Unset tags or alias print as null. The tag set prints in its own iteration order.
     */
    @Override
    public String toString() {
        return "TagAliasBean{" +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }

}
