/*
 * Robolectric runner that keeps the sandbox from loading the org.apache.http package itself. It
 * adjusts the class-loader configuration that the stock runner builds for each test method.
 */
package com.welberix.funnystickers;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries ~15 old org.apache.http.* classes (HttpConnectionParams, CoreConnectionPNames,
 * conn.ssl.SSLSocketFactory, ...). Robolectric's sandbox prefers android-all's bytes over the class
 * path, so httpclient 4.5.14 would run against those stale copies. Not acquiring org.apache.http.*
 * makes the sandbox delegate to the normal class path, where httpclient/httpcore come first
 * (they are declared before android-all in the pom).
 */
public class HttpClientRunner extends RobolectricTestRunner {
    public HttpClientRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Called for each test method; the returned configuration selects the sandbox, and so the
     * class loader, that runs the test.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the stock configuration so its other settings are kept; only the exclusions
        // below are added.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // InstrumentationConfiguration.equals()/hashCode() ignore packagesToNotAcquire, so a
                // sandbox built for the stock runner in the same JVM would be reused; a class entry
                // (which is compared) gives this configuration its own sandbox.
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }
}
