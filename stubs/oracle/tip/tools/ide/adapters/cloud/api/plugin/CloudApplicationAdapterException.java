/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public class CloudApplicationAdapterException extends Exception {
    public CloudApplicationAdapterException(String message) {
        super(message);
    }

    public CloudApplicationAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
