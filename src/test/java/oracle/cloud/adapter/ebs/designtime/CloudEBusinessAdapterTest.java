/*
 * Drives CloudEBusinessAdapter the way a host would, with a fresh context and adapter for each
 * test, since JUnit makes a new instance per test method by default. One SubscriptionServer,
 * accepting operator/secret on a free port, serves the whole class. Its subscriptions persist from
 * one test to the next, so each test uses its own event name. Activation tests fill the context
 * keys and check the properties changed in place. Subscription tests check the returned status, or
 * that a failure carries the bundle message ebusiness.event.activation.err.
 */
package oracle.cloud.adapter.ebs.designtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;
import oracle.cloud.adapter.ebs.designtime.connection.CloudEBusinessConnection;
import oracle.cloud.adapter.ebs.designtime.generator.CloudEBusinessRuntimeMetadataGenerator;
import oracle.cloud.adapter.ebs.designtime.metadata.CloudEBusinessMetadataBrowser;
import oracle.cloud.adapter.ebs.ui.l10n.CloudUIEBusinessText;
import oracle.cloud.connectivity.services.EventRegUnregStatusType;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import subscriptions.SubscriptionServer;

class CloudEBusinessAdapterTest {
    private static HttpServer suite;
    private final AdapterPluginContext context = new AdapterPluginContext();
    private final CloudEBusinessAdapter adapter = new CloudEBusinessAdapter(context);

    @BeforeAll
    static void startSuite() throws IOException {
        // Port 0 lets the system pick a free port; suiteConnection reads the real port back from
        // getAddress().
        suite = SubscriptionServer.start(0, "operator", "secret");
    }

    @AfterAll
    static void stopSuite() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        suite.stop(0);
    }

    CloudEBusinessAdapterTest() {
        // A SEVERE threshold prints only severe messages, because the level order is DEBUG, INFO,
        // SEVERE, which keeps test output quiet.
        context.getServiceRegistry().addService(LoggerService.class, new LoggerService(LoggerService.Level.SEVERE));
    }

    private static Properties props(String... keysAndValues) {
        Properties properties = new Properties();
        // Arguments are taken in key/value pairs: props("a", "1", "b", "2") gives {a=1, b=2}, and
        // props() gives an empty set. An odd count throws on the last, unpaired key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return properties;
    }

    private static Properties connection(String url, String password) {
        // The username is always "operator", the same as the server's, so only the password
        // decides whether a request is authorized.
        return props("connectionUrl", url, "username", "operator", "password", password, "agent", "agent-1");
    }

    private static Properties suiteConnection() {
        return connection("http://127.0.0.1:" + suite.getAddress().getPort(), "secret");
    }

    private static Properties eventFlow(String event, String... more) {
        // ResourceURI is "/" plus the event name, so "a.b.Registered" gives "/a.b.Registered".
        Properties flow = props("EndpointType", "EVENT", "BusinessEvent", event, "source.name", "orders",
                                "flow.code", "SYNC", "flow.version", "01.00", "ResourceURI", "/" + event);
        // putAll replaces matching keys, so pairs passed in `more` override these defaults.
        flow.putAll(props(more));
        return flow;
    }

    private static void assertBundleError(CloudApplicationAdapterException e) {
        // The expected text is looked up through the same bundle in the default locale, so the
        // assertion holds in any translation.
        assertEquals(CloudUIEBusinessText.getString(Locale.getDefault(), "ebusiness.event.activation.err"),
                     e.getMessage());
    }

    /** Runs handleActivation on one endpoint, as the host sets the context up; the properties are aligned in place. */
    private void activate(Object inbound, Properties operation, Properties connection) throws Exception {
        // The inbound flag is typed Object so tests can pass either Boolean value. Both connection
        // keys get the same object, so the test can observe changes through its own reference.
        context.setContextObject("UIIsInbound", inbound);
        context.setContextObject("transformationModel",
                                 new TransformationModel(List.of(new OperationMapping(operation))));
        context.setContextObject("newConnectionProperties", connection);
        context.setContextObject("connectionProperties", connection);
        adapter.handleActivation(context);
    }

    @Test
    void givesTheHostItsParts() {
        CloudConnection connection = adapter.getConnection();
        assertInstanceOf(CloudEBusinessConnection.class, connection);
        assertInstanceOf(CloudEBusinessMetadataBrowser.class, adapter.getMetadataBrowser(connection));
        assertInstanceOf(CloudEBusinessRuntimeMetadataGenerator.class, adapter.getRuntimeMetadataGenerator());
        // The adapter is expected to offer no query support.
        assertNull(adapter.getQuerySupport(connection));
        assertEquals("Oracle E-Business Suite", adapter.getName());
    }

    @Test
    void downloadsMetadataOnTheAdapterConnection() {
        context.setContextObject("adapterConnection", adapter.getConnection());
        context.setContextObject("refreshMetadata", Boolean.TRUE);
        // With a Boolean refreshMetadata and a connection in the context, the handler is the
        // metadata browser.
        assertInstanceOf(CloudEBusinessMetadataBrowser.class, adapter.getMetadataDownloadHandler(context));

        context.setContextObject("refreshMetadata", "true");
        // A String "true" is not accepted as a flag: the lookup throws ClassCastException.
        assertThrows(ClassCastException.class, () -> adapter.getMetadataDownloadHandler(context));
    }

    @Test
    void activationAlignsAnInboundEventEndpoint() throws Exception {
        Properties operation = props("EndpointType", "EVENT", "targetOperation", "a.b.Order.Created");
        Properties connection = props("agent", "agent-1");
        activate(Boolean.TRUE, operation, connection);

        assertEquals("agent-1", operation.getProperty("agent"));
        // The expected path is derived from targetOperation "a.b.Order.Created": dots become
        // underscores, the text is lowercased and a slash is prepended, giving
        // "/a_b_order_created".
        assertEquals("/a_b_order_created", operation.getProperty("ResourceURI"));
        assertEquals("events", connection.getProperty("configureOption"));
        // The flag is expected to be the String "true", not a Boolean.
        assertEquals("true", context.getContextObject("skipAgentAttributes"));
    }

    @Test
    void activationTakesTheAgentFromTheConnectionAndKeepsASavedResourceURI() throws Exception {
        Properties operation = props("EndpointType", "EVENT", "agent", "old", "ResourceURI", "/saved");
        activate(Boolean.TRUE, operation, props("agent", "new"));
        // The agent always comes from the connection, replacing "old", while the saved ResourceURI
        // "/saved" is kept.
        assertEquals("new", operation.getProperty("agent"));
        assertEquals("/saved", operation.getProperty("ResourceURI"));

        activate(Boolean.TRUE, operation, props());
        // A connection without an agent removes the agent from the operation rather than leaving
        // the old value.
        assertFalse(operation.containsKey("agent"));
    }

    @Test
    void activationSetsConfigureOptionOnlyForEventsAndLeavesOtherEndpointsAlone() throws Exception {
        Properties outbound = props("EndpointType", "EVENT");
        Properties untouched = props("agent", "agent-1");
        // An outbound activation changes neither property set and sets no skipAgentAttributes.
        activate(Boolean.FALSE, outbound, untouched);
        assertEquals(props("EndpointType", "EVENT"), outbound);
        assertEquals(props("agent", "agent-1"), untouched);
        assertNull(context.getContextObject("skipAgentAttributes"));

        Properties connection = props("configureOption", "custom");
        // The lowercase "event" still counts as an event endpoint, and an existing configureOption
        // "custom" is kept.
        activate(Boolean.TRUE, props("EndpointType", "event", "ResourceURI", "/e"), connection);
        assertEquals("custom", connection.getProperty("configureOption"));

        activate(Boolean.TRUE, props("EndpointType", "XMLGIN", "ResourceURI", "/x"), connection);
        // For an XMLGIN endpoint, activation removes configureOption from the same connection.
        assertFalse(connection.containsKey("configureOption"));
    }

    @Test
    void registersTheEventSubscriptionOnTheSuite() throws Exception {
        Properties flow = eventFlow("a.b.Registered");
        assertEquals(EventRegUnregStatusType.REGTRATION_SUCCESS, adapter.registerSubscription(suiteConnection(), flow));
        // The suite now answers "Subscription already exists", which counts as success too.
        assertEquals(EventRegUnregStatusType.REGTRATION_SUCCESS, adapter.registerSubscription(suiteConnection(), flow));
    }

    @Test
    void registrationFailsOnAnUnknownAnswerOrWrongCredentials() throws IOException {
        // This second server answers 200 "Accepted" to every path. The test expects even a 2xx
        // with a body the adapter does not recognize to fail with the bundle message.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "Accepted".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            Properties unknownAnswer = connection("http://127.0.0.1:" + other.getAddress().getPort(), "secret");
            assertBundleError(assertThrows(CloudApplicationAdapterException.class,
                    () -> adapter.registerSubscription(unknownAnswer, eventFlow("a.b.Unknown"))));
        } finally {
            other.stop(0);
        }
        // The wrong password makes the suite answer 401, which is also expected to surface as the
        // bundle message.
        Properties wrongPassword = connection("http://127.0.0.1:" + suite.getAddress().getPort(), "wrong");
        assertBundleError(assertThrows(CloudApplicationAdapterException.class,
                () -> adapter.registerSubscription(wrongPassword, eventFlow("a.b.Denied"))));
    }

    @Test
    void xmlGatewayNeedsNoCallAndOtherTypesFail() throws Exception {
        // Empty connection properties: an EVENT call would fail on the missing credentials.
        Properties none = new Properties();
        // XMLGIN succeeds in both directions with no HTTP call. An unknown type such as SOAP, or
        // no EndpointType at all, returns a failure status instead of throwing.
        assertEquals(EventRegUnregStatusType.REGTRATION_SUCCESS,
                     adapter.registerSubscription(none, props("EndpointType", "XMLGIN")));
        assertEquals(EventRegUnregStatusType.UNREGTRATION_SUCCESS,
                     adapter.unregisterSubscription(none, props("EndpointType", "XMLGIN")));
        assertEquals(EventRegUnregStatusType.REGTRATION_FAILURE,
                     adapter.registerSubscription(none, props("EndpointType", "SOAP")));
        assertEquals(EventRegUnregStatusType.REGTRATION_FAILURE, adapter.registerSubscription(none, props()));
        assertEquals(EventRegUnregStatusType.UNREGTRATION_FAILURE, adapter.unregisterSubscription(none, props()));
    }

    @Test
    void unregistersTheEventSubscriptionOnTheSuite() throws Exception {
        Properties flow = eventFlow("a.b.Unregistered");
        adapter.registerSubscription(suiteConnection(), flow);
        assertEquals(EventRegUnregStatusType.UNREGTRATION_SUCCESS,
                     adapter.unregisterSubscription(suiteConnection(), flow));

        // Without a saved ResourceURI, both calls derive the same callback path from the event.
        Properties unsaved = eventFlow("a.b.Unsaved");
        // With ResourceURI removed, the callback path is derived from the event, and registration
        // and unregistration must derive the same path for the delete to find the subscription.
        unsaved.remove("ResourceURI");
        adapter.registerSubscription(suiteConnection(), unsaved);
        assertEquals(EventRegUnregStatusType.UNREGTRATION_SUCCESS,
                     adapter.unregisterSubscription(suiteConnection(), unsaved));
    }

    @Test
    void unregistrationFollowsTheCheckboxAndFailsOnAMissingSubscription() throws Exception {
        adapter.registerSubscription(suiteConnection(), eventFlow("a.b.Kept"));
        // With DELETE_EVENT_SUBSCRIPTION_STATUS set to "false", the adapter returns
        // UNREGTRATION_FAILURE and makes no call. The later "TRUE" shows the value is compared
        // without regard to case.
        assertEquals(EventRegUnregStatusType.UNREGTRATION_FAILURE, adapter.unregisterSubscription(suiteConnection(),
                eventFlow("a.b.Kept", "DELETE_EVENT_SUBSCRIPTION_STATUS", "false")));
        // Still there: the unselected checkbox made no call.
        assertEquals(EventRegUnregStatusType.UNREGTRATION_SUCCESS, adapter.unregisterSubscription(suiteConnection(),
                eventFlow("a.b.Kept", "DELETE_EVENT_SUBSCRIPTION_STATUS", "TRUE")));

        // Deleting an event that was never registered gets a "Subscription not found" answer,
        // which is expected to throw with the bundle message.
        assertBundleError(assertThrows(CloudApplicationAdapterException.class,
                () -> adapter.unregisterSubscription(suiteConnection(), eventFlow("a.b.NeverCreated"))));
    }
}
