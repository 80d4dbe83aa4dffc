package oracle.cloud.adapter.ebs.designtime.connection;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

/**
 * The adapter's design-time connection, made on the plug-in context the host handed in.
 */
public class CloudEBusinessConnection implements CloudConnection {
    private final AdapterPluginContext pluginContext;

    public CloudEBusinessConnection(AdapterPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }
}
