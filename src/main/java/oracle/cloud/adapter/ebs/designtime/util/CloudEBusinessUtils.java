package oracle.cloud.adapter.ebs.designtime.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

/**
 * REST calls to the suite's business event subscription service.
 */
public class CloudEBusinessUtils {

    /**
     * Asks the service to subscribe the callback baseURL + callbackURI to the event.
     *
     * @return the response body of a 2xx answer
     * @throws CloudApplicationAdapterException on any other status or an I/O failure
     */
    public static String createEventSubscription(String serviceURL, String eventName, String baseURL,
                                                 String callbackURI, Properties connProps, boolean isInbound,
                                                 String agentName) throws CloudApplicationAdapterException {
        return postSubscription(serviceURL, eventName, baseURL, callbackURI, connProps, isInbound, agentName);
    }

    /**
     * Asks the service to remove the subscription of the callback baseURL + callbackURI to the event.
     *
     * @return the response body of a 2xx answer
     * @throws CloudApplicationAdapterException on any other status or an I/O failure
     */
    public static String deleteEventSubscription(String serviceURL, String eventName, String baseURL,
                                                 String callbackURI, Properties connProps, boolean isInbound,
                                                 String agentName) throws CloudApplicationAdapterException {
        return postSubscription(serviceURL, eventName, baseURL, callbackURI, connProps, isInbound, agentName);
    }

    private static String postSubscription(String serviceURL, String eventName, String baseURL, String callbackURI,
                                           Properties connProps, boolean isInbound,
                                           String agentName) throws CloudApplicationAdapterException {
        StringBuilder form = new StringBuilder();
        appendField(form, "eventName", eventName);
        appendField(form, "callbackURL", baseURL + callbackURI);
        appendField(form, "inbound", String.valueOf(isInbound));
        appendField(form, "agentName", agentName);
        String credentials = connProps.getProperty("username") + ":" + connProps.getProperty("password");
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(serviceURL).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            http.setRequestProperty("Authorization", "Basic " +
                    Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = http.getResponseCode();
            if (status / 100 != 2) {
                throw new CloudApplicationAdapterException("Subscription service " + serviceURL +
                                                           " answered HTTP " + status);
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new CloudApplicationAdapterException("Subscription service " + serviceURL + " failed: " + e, e);
        }
    }

    /** Appends name=value to the form body; a null value is left out. */
    private static void appendField(StringBuilder form, String name, String value) {
        if (value != null) {
            form.append(form.length() == 0 ? "" : "&").append(name).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
    }
}
