/* Stand-in for the host platform's adapter SDK: only what the adapter and the example call. */
package oracle.tip.tools.ide.adapters.cloud.api.service;

public class LoggerService {
    public enum Level { DEBUG, INFO, SEVERE }

    private final Level threshold;

    public LoggerService(Level threshold) {
        this.threshold = threshold;
    }

    public boolean isLevel(Level level) {
        return level.compareTo(threshold) >= 0;
    }

    public void logDebug(String message) {
        log(Level.DEBUG, message);
    }

    public void logInfo(String message) {
        log(Level.INFO, message);
    }

    public void logSevere(String message) {
        log(Level.SEVERE, message);
    }

    private void log(Level level, String message) {
        if (isLevel(level)) {
            System.err.println("[" + level + "] " + message);
        }
    }
}
