/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

import java.util.HashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.service.ServiceRegistry;

public class AdapterPluginContext {
    private final Map<String, Object> contextObjects = new HashMap<>();
    private final ServiceRegistry serviceRegistry = new ServiceRegistry();

    public Object getContextObject(String key) {
        return contextObjects.get(key);
    }

    public void setContextObject(String key, Object value) {
        contextObjects.put(key, value);
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }
}
