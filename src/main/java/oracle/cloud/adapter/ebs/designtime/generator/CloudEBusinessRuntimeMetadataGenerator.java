package oracle.cloud.adapter.ebs.designtime.generator;

import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

/**
 * Generates the runtime metadata of an endpoint, on the plug-in context the host handed in.
 */
public class CloudEBusinessRuntimeMetadataGenerator implements RuntimeMetadataGenerator {
    private final AdapterPluginContext pluginContext;

    public CloudEBusinessRuntimeMetadataGenerator(AdapterPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }
}
