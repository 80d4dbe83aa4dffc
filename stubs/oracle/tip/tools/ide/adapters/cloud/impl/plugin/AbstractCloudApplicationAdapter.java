/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.impl.plugin;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.query.QuerySupport;

public abstract class AbstractCloudApplicationAdapter {
    private final AdapterPluginContext pluginContext;

    protected AbstractCloudApplicationAdapter(AdapterPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    public AdapterPluginContext getPluginContext() {
        return pluginContext;
    }

    public abstract CloudConnection getConnection();

    public abstract CloudMetadataBrowser getMetadataBrowser(CloudConnection connection);

    public abstract RuntimeMetadataGenerator getRuntimeMetadataGenerator();

    public abstract QuerySupport getQuerySupport(CloudConnection connection);

    public abstract String getName();
}
