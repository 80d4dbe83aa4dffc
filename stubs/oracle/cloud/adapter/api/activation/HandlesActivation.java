/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.cloud.adapter.api.activation;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface HandlesActivation {
    void handleActivation(AdapterPluginContext context) throws CloudApplicationAdapterException;
}
