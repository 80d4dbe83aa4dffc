/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    private final Map<Class<?>, Object> services = new HashMap<>();

    public Object getService(Class<?> type) {
        return services.get(type);
    }

    public void addService(Class<?> type, Object service) {
        services.put(type, service);
    }
}
