/*
 * Lists the backend environments and maps the one stored in shared preferences to a pair of base
 * URLs. getGate reads the stored choice on every call, so a changed preference takes effect on the
 * next call without a restart.
 */
package com.cyrotia.cqfleet.config;

import com.cyrotia.cqfleet.MyApplication;
import com.cyrotia.cqfleet.util.FlavorUtils;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public enum EnvConfig {
    DEV,
    TEST_D_IP,
    TEST_D_DOMAIN,
    PRE_RELEASE,
    PRE_RELEASE_DOMAIN,
    RELEASE;

    public static EnvConfig getEnvType() {
        return SharedPreferencesUtils.getEnvConfig(MyApplication.getInstance());
    }


    /**
     * PRE_RELEASE and PRE_RELEASE_DOMAIN fall through to default, so they get an empty list.
     */
    public static List<String> getGate() {
        List<String> urls = new ArrayList<>();
        switch (getEnvType()) {

            case DEV:
                urls.add("http://dev.fleet-backend.example:9002/");
                urls.add("http://dev.fleet-backend.example:8005/");
                break;
            case TEST_D_IP:
                urls.add("http://dev.fleet-backend.example:9002/");
                urls.add("http://dev.fleet-backend.example:8005/");
                break;
            case TEST_D_DOMAIN:
                // Unlike DEV, the first entry here is a LAN IP address, while the second entry
                // matches DEV's.
                urls.add("http://192.168.18.148:9012/");
                urls.add("http://dev.fleet-backend.example:8005/");
                break;
            case RELEASE:

                // In RELEASE the build flavor picks the host pair: "slfleet" gets the first pair
                // and any other flavor gets the second.
                switch (FlavorUtils.getFlavor()) {
                    case "slfleet":
                        urls.add("https://auth.partner-a.example:8001/");
                        urls.add("https://car.partner-a.example:8090/");
                        break;
                    default:
                        urls.add("https://auth.partner-b.example/");
                        urls.add("https://car.partner-b.example/");
                        break;
                }

                break;
            default:
                break;
        }

        return urls;
    }
}
