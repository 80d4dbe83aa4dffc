package oracle.cloud.adapter.ebs.designtime.metadata;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.model.MetadataDownloadHandler;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

/**
 * Browses the suite's metadata over a connection; the adapter also hands it to the host as the
 * handler of background metadata downloads.
 */
public class CloudEBusinessMetadataBrowser implements CloudMetadataBrowser, MetadataDownloadHandler {
    private final CloudConnection connection;
    private final AdapterPluginContext pluginContext;

    public CloudEBusinessMetadataBrowser(CloudConnection connection, AdapterPluginContext pluginContext) {
        this.connection = connection;
        this.pluginContext = pluginContext;
    }
}
