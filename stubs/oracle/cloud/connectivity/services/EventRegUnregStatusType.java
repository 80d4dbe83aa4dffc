/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.cloud.connectivity.services;

public enum EventRegUnregStatusType {
    REGTRATION_SUCCESS, REGTRATION_FAILURE, UNREGTRATION_SUCCESS, UNREGTRATION_FAILURE
}
