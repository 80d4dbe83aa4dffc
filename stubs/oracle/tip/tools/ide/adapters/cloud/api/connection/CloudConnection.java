/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.connection;

public interface CloudConnection {
}
