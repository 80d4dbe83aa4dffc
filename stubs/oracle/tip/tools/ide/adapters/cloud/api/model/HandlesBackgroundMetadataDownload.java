/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.model;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public interface HandlesBackgroundMetadataDownload {
    MetadataDownloadHandler getMetadataDownloadHandler(AdapterPluginContext context);
}
