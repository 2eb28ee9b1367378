package com.jaltelio.QDReader;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's sandbox takes a class from android-all before the test classpath, and android-all
 * holds an org.apache.http.conn.ssl.SSLSocketFactory of its own that HttpClient 4.5's https
 * scheme can't use. This runner leaves org.apache.http to the HttpClient jar, so the app's https
 * calls (the Alipay order) run as they do on a device. Every test runs with it, so all share one
 * sandbox and one book server.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
