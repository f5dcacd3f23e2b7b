/*
 * Lets the user pick which server environment the app talks to: each of six buttons passes one
 * EnvConfig constant to complete, which saves it, reinitializes the URL manager and closes the
 * screen.
 */
package com.cyrotia.cqfleet;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotia.cqfleet.config.EnvConfig;
import com.cyrotia.cqfleet.util.SharedPreferencesUtils;
import com.cyrotia.cqfleet.webserver.url.EnvUrlManager;

public class EnvConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_config);
        bindHeaderView();
        // Must follow setContentView, because the click bindings look the buttons up in the
        // inflated layout.
        ButterKnife.inject(this);

        setHeaderTitle("环境切换");
        setLeftTitle();

    }

    @OnClick(R.id.config_dev)
    public void devClick() {
        complete(EnvConfig.DEV);
    }

    @OnClick(R.id.config_test_ip)
    public void testIPClick() {
        complete(EnvConfig.TEST_D_IP);
    }

    @OnClick(R.id.config_test_domain)
    public void testDomainClick() {
        complete(EnvConfig.TEST_D_DOMAIN);
    }

    @OnClick(R.id.config_pre_ip)
    public void preIPClick() {
        complete(EnvConfig.PRE_RELEASE);
    }

    @OnClick(R.id.config_pre_domain)
    public void preDomainClick() {
        complete(EnvConfig.PRE_RELEASE_DOMAIN);
    }

    @OnClick(R.id.config_release)
    public void releaseClick() {
        complete(EnvConfig.RELEASE);
    }

    private void complete(EnvConfig config) {
        // The choice is stored in its string form (config + ""); saving comes before
        // EnvUrlManager.init() and finish(), so the new value is already written when init runs.
        SharedPreferencesUtils.putEnvConfig(getApplicationContext(), config + "");
        EnvUrlManager.init();
        finish();
    }

}
