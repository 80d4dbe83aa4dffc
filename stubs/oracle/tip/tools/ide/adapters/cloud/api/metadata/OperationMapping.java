/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.util.Properties;

public class OperationMapping {
    private final Properties operationProperties;

    public OperationMapping(Properties operationProperties) {
        this.operationProperties = operationProperties;
    }

    public Properties getOperationProperties() {
        return operationProperties;
    }
}
