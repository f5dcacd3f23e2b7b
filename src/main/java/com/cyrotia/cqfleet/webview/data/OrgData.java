package com.cyrotia.cqfleet.webview.data;

/**
 * Base of CarIdData, so car payloads also carry orgId.
 */
public class OrgData {

    public String orgId; // 机构 id
}
