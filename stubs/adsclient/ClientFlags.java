// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): the SDK's flag store; every flag reads false.
package adsclient;

import java.util.HashMap;
import java.util.Map;

public class ClientFlags {
    public static final ClientFlags shared = new ClientFlags();

    public final Store store = new Store();

    public static class Store {
        private final Map<Object, Object> values = new HashMap<>();

        public Object get(Object key) {
            Object value = values.get(key);
            return value != null ? value : Boolean.FALSE;
        }
    }
}
