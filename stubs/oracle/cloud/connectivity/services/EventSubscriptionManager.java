/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.cloud.connectivity.services;

import java.util.Properties;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface EventSubscriptionManager {
    EventRegUnregStatusType registerSubscription(Properties connectionProperties, Properties flowProperties)
            throws CloudApplicationAdapterException;

    EventRegUnregStatusType unregisterSubscription(Properties connectionProperties, Properties flowProperties)
            throws CloudApplicationAdapterException;
}
