/*
 * Runs tests in Robolectric but keeps the com.cyrotia.cqfleet.server package out of each sandbox's
 * instrumenting class loader. Its classes and static state, such as the FleetServer.shared()
 * instance, are therefore loaded once and shared by every test class.
 */
package com.cyrotia.cqfleet;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Loads the stand-in backend outside Robolectric's sandboxes, so one server serves every test class. */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.cyrotia.cqfleet.server")
                .build();
    }
}
