package app.factory;

import backend.Backend;
import backend.DefaultBackend;

import factory.BaseBackendFactory;

import modern.ModernBackend;

public class BackendFactory extends BaseBackendFactory {
    /**
     * A new backend instance is built on every call; nothing is cached here.
     */
    @Override
    public final Backend createBackend() {
        Integer sdkVersion = SdkLevel.version;
        // The newer implementation is used when the version is unknown or at least 34.
        return sdkVersion == null || sdkVersion.intValue() >= 34 ? new ModernBackend() : new DefaultBackend();
    }
}
