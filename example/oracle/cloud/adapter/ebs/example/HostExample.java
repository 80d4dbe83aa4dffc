/*
 * Command-line driver that builds an AdapterPluginContext with an INFO-level LoggerService,
 * constructs CloudEBusinessAdapter on it, and runs one command on two properties files. "activate"
 * fills the context keys that handleActivation reads, then prints both property sets, so any
 * changes made to them in place show up. "register" and "unregister" print the
 * EventRegUnregStatusType the adapter returns. Exit status is 2 for a wrong argument count or an
 * unknown command, and 1 when the adapter throws CloudApplicationAdapterException.
 */
package oracle.cloud.adapter.ebs.example;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import oracle.cloud.adapter.ebs.designtime.CloudEBusinessAdapter;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

/**
 * Plays the host's part: loads the adapter on a plug-in context and runs one command on a
 * connection and a flow properties file.
 * Usage: HostExample activate|register|unregister CONNECTION.properties FLOW.properties
 */
public class HostExample {
    public static void main(String[] args) throws IOException {
        // The check comes before any file is read, so a bad call never touches the file system.
        if (args.length != 3) {
            System.err.println("usage: HostExample activate|register|unregister CONNECTION.properties FLOW.properties");
            System.exit(2);
        }
        Properties connection = load(args[1]);
        Properties flow = load(args[2]);
        AdapterPluginContext context = new AdapterPluginContext();
        context.getServiceRegistry().addService(LoggerService.class, new LoggerService(LoggerService.Level.INFO));
        CloudEBusinessAdapter adapter = new CloudEBusinessAdapter(context);
        System.out.println(adapter.getName());
        try {
            switch (args[0]) {
            case "activate":
                // The same Properties object is stored under both connection keys. The flow file
                // becomes the only operation mapping, so handleActivation sees exactly one
                // endpoint.
                context.setContextObject("UIIsInbound", Boolean.TRUE);
                context.setContextObject("transformationModel",
                                         new TransformationModel(List.of(new OperationMapping(flow))));
                context.setContextObject("newConnectionProperties", connection);
                context.setContextObject("connectionProperties", connection);
                adapter.handleActivation(context);
                // This runs only after handleActivation returns normally, so the output shows the
                // properties after activation.
                print("operation properties", flow);
                print("connection properties", connection);
                break;
            case "register":
                System.out.println(adapter.registerSubscription(connection, flow));
                break;
            case "unregister":
                System.out.println(adapter.unregisterSubscription(connection, flow));
                break;
            default:
                System.err.println("unknown command: " + args[0]);
                System.exit(2);
            }
        } catch (CloudApplicationAdapterException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        // Try-with-resources closes the reader even when load fails. The file is read with the
        // platform default charset.
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return properties;
    }

    private static void print(String title, Properties properties) {
        System.out.println("# " + title);
        // Copying into a TreeMap sorts the keys, so the output order is stable, unlike the hash
        // order of Properties. Every key loaded from a file is a String, so the keys compare
        // without error.
        new TreeMap<>(properties).forEach((key, value) -> System.out.println(key + "=" + value));
    }
}
