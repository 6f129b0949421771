/*
 * Keeps the stand-in server out of Robolectric's sandboxes: a test class with another Robolectric
 * setup (say @GraphicsMode(NATIVE), or other shadows) runs in a new sandbox, whose class loader would
 * load its own copy of these classes, and so start a second server on the next loopback address
 * and point the hosts file at it while the JVM still resolves names to the first. Loaded by the
 * test JVM's class loader instead, StubServer.start() gives every test class the one server.
 * Robolectric finds this class through META-INF/services/org.robolectric.config.AndroidConfigurer.
 */
package stubserver;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Keeps the server classes out of Robolectric's sandboxes so that every test class shares the one
 * server started by the test JVM.
 */
public final class SandboxConfigurer extends AndroidConfigurer {

    public SandboxConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("stubserver.");
    }
}
