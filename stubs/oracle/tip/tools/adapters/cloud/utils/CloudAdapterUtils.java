/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.adapters.cloud.utils;

import java.util.Locale;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class CloudAdapterUtils {
    public static Locale getLocale(AdapterPluginContext context) {
        return Locale.getDefault();
    }
}
