/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.cloud.adapter.common;

public enum EndpointType {
    REST
}
