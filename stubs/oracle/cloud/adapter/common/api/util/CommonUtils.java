/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.cloud.adapter.common.api.util;

import oracle.cloud.adapter.common.EndpointType;

public class CommonUtils {
    /** The flow's endpoint path, as "/rest/SOURCE/CODE/VERSION". */
    public static String getContextURI(EndpointType type, String sourceName, String flowCode, String flowVersion) {
        return "/" + type.name().toLowerCase() + "/" + sourceName + "/" + flowCode + "/" + flowVersion;
    }

    /** The host's own base URL, which callbacks reach; the system property "baseURL", by default this machine. */
    public static String getBaseURLs(boolean secure) {
        return System.getProperty("baseURL", "http://localhost:8080");
    }
}
