/*
 * Supplies the design-time connection, metadata browser and runtime metadata generator for the
 * adapter, each built new around the shared plugin context, and handles endpoint activation and
 * the event subscription lifecycle. handleActivation acts only on inbound endpoints: it reconciles
 * the agent stored on the first operation mapping with the one on the new connection, fills in a
 * missing resource URI from the event name, and keeps the connection's configure option in step
 * with whether the endpoint is an event. registerSubscription and unregisterSubscription branch on
 * the flow's endpoint type. Event endpoints make a REST call to create or delete a subscription
 * and judge success by marker text in the response, while XML gateway endpoints succeed with no
 * call. Both subscription paths derive the callback address the same way, so deletion targets the
 * address that registration used.
 */
package oracle.cloud.adapter.ebs.designtime;

import java.util.List;
import java.util.Properties;

import oracle.cloud.adapter.api.activation.HandlesActivation;
import oracle.cloud.adapter.common.EndpointType;
import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ebs.designtime.connection.CloudEBusinessConnection;
import oracle.cloud.adapter.ebs.designtime.generator.CloudEBusinessRuntimeMetadataGenerator;
import oracle.cloud.adapter.ebs.designtime.metadata.CloudEBusinessMetadataBrowser;
import oracle.cloud.adapter.ebs.designtime.util.CloudEBusinessUtils;
import oracle.cloud.adapter.ebs.ui.l10n.CloudUIEBusinessText;
import oracle.cloud.connectivity.services.EventRegUnregStatusType;
import oracle.cloud.connectivity.services.EventSubscriptionManager;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.HandlesBackgroundMetadataDownload;
import oracle.tip.tools.ide.adapters.cloud.api.model.MetadataDownloadHandler;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.query.QuerySupport;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.AbstractCloudApplicationAdapter;

/**
 * Adapter entry point that joins the abstract adapter base with background metadata download,
 * activation handling and event subscription management; everything it reads comes from plugin
 * contexts or from the property sets passed in.
 */
public class CloudEBusinessAdapter extends AbstractCloudApplicationAdapter implements HandlesBackgroundMetadataDownload,
        HandlesActivation, EventSubscriptionManager {

    /**
     * The context goes to the base class and is read back through getPluginContext by the factory
     * and subscription methods below.
     */
    public CloudEBusinessAdapter(AdapterPluginContext pluginContext) {
        super(pluginContext);
    }

    @Override
    public CloudConnection getConnection() {
        // A new connection object is built on every call and not cached, so a caller that needs
        // one connection throughout must keep the returned instance.
        return new CloudEBusinessConnection(getPluginContext());
    }

    @Override
    public CloudMetadataBrowser getMetadataBrowser(CloudConnection connection) {
        // The browser is bound to the given connection, so browsing uses whatever settings that
        // connection carries.
        return new CloudEBusinessMetadataBrowser(connection, getPluginContext());
    }

    @Override
    public RuntimeMetadataGenerator getRuntimeMetadataGenerator() {
        return new CloudEBusinessRuntimeMetadataGenerator(getPluginContext());
    }

    @Override
    public QuerySupport getQuerySupport(CloudConnection connection) {
        // No query support object is offered; callers receive null.
        return null;
    }

    @Override
    public String getName() {
        // Display name reported for the adapter.
        return "Oracle E-Business Suite";
    }

    /**
     * Builds the background-download browser from the context passed in, not from the adapter's
     * own context; the "adapterConnection" entry is cast to a connection, so an absent entry gives
     * a browser built with a null connection.
     */
    public MetadataDownloadHandler getMetadataDownloadHandler(AdapterPluginContext context) {
        boolean refreshMetadata = false;
        Object refreshMetadataObj = context.getContextObject("refreshMetadata");
        if (refreshMetadataObj != null) {
            refreshMetadata = (Boolean) refreshMetadataObj;
        }

        return new CloudEBusinessMetadataBrowser((CloudConnection) context.getContextObject("adapterConnection"),
                                                 context);
    }

    /**
     * Runs only when the context flag UIIsInbound is a Boolean true; other endpoints leave the
     * context untouched. The steps change the operation and connection property objects in place,
     * so results reach callers through the shared context objects rather than a return value.
     */
    @Override
    public void handleActivation(AdapterPluginContext adapterPluginContext) throws CloudApplicationAdapterException {
        Object inbound = adapterPluginContext.getContextObject("UIIsInbound");
        if (inbound != null && (Boolean) inbound) {
            //Inbound endpoint so continue.

            adapterPluginContext.setContextObject("skipAgentAttributes",
                                                  CloudEBusinessConstants.TRUE);
            // The transformation model is expected to hold at least one operation mapping; only
            // the first one is reconciled below.
            TransformationModel transModel = (TransformationModel)adapterPluginContext.getContextObject("transformationModel");
            List<OperationMapping> operationMappings = transModel.getOperationMappings();
            OperationMapping operationMapping = operationMappings.get(0);

            // This properties object is changed in place, so the agent and resource URI updates
            // below are stored on the mapping itself.
            Properties operationProperties = operationMapping.getOperationProperties();
            Object oldAgent = operationProperties.get(CloudEBusinessConstants.AGENT);
            // "newConnectionProperties" supplies the agent, while the configure option later comes
            // from the separate "connectionProperties" entry.
            Properties newConnectionProperties = (Properties)adapterPluginContext.getContextObject("newConnectionProperties");
            Object newAgent = newConnectionProperties.get(CloudEBusinessConstants.AGENT);        
            
            // Reconciliation rules: no old and a new agent copies the new one; an old agent and no
            // new one removes the key; two different agents replace the old one; equal agents, or
            // no agent on either side, leave it unchanged. Example: old "agentA" and new "agentB"
            // store "agentB"; old "agentA" and new null remove the key.
            if(oldAgent == null){
                //no agent on the endpoint yet, take the one from the connection if any.
                if(newAgent != null){
                    operationProperties.put(CloudEBusinessConstants.AGENT, newAgent);
                }
            } else {
                //existing endpoint scenario.
                if(newAgent == null){
                    //disable any existing agent if it is not part of the connection.
                    operationProperties.remove(CloudEBusinessConstants.AGENT);
                } else if(!((String)oldAgent).equals((String)newAgent)){
                    //connected agent is different from the old agent, so set it to newagent.
                    operationProperties.put(CloudEBusinessConstants.AGENT, newAgent);
                }
            }
            
            String resourceURI = operationProperties.getProperty(CloudEBusinessConstants.RESOURCE_URI);
            if (resourceURI == null) {
                //ResourceURI was not saved on this endpoint, so initialize it to the default derived from the
                //event name.
                String eventName = operationProperties.getProperty("targetOperation");
                // The regex "\\." matches a literal dot, so dots become underscores before
                // lowercasing and a slash is prefixed; for example targetOperation "a.b.Event"
                // gives "/a_b_event". The subscription methods derive their default with the same
                // rule.
                resourceURI = "/" + eventName.replaceAll("\\.", "_").toLowerCase();
                operationProperties.put(CloudEBusinessConstants.RESOURCE_URI, resourceURI);
            }
            
            // Unlike the agent step, this step edits the existing connection properties, not the
            // new ones.
            Properties connectionProperties = (Properties)adapterPluginContext.getContextObject("connectionProperties"); 
            Object configureOptions = connectionProperties.get(CloudEBusinessConstants.CONNECTION_PROPERTY_CONFIGURE_OPTION);
            // The endpoint type is expected on the operation, because it is dereferenced below
            // without a null check.
            String endpointType = (String)operationProperties.get(CloudEBusinessConstants.ENDPOINT_TYPE);
            // Comparison ignores case here, while the subscription methods compare "EVENT"
            // exactly. An EVENT endpoint with no option gets "events", and a non-event endpoint
            // drops any option. An EVENT endpoint that already has an option keeps it, even when
            // it differs from "events".
            if(endpointType.equalsIgnoreCase("EVENT") && configureOptions == null)
            {
                //set configureoption to events as the endpoint is of type event and there is no configureoption property yet.
                connectionProperties.put(CloudEBusinessConstants.CONNECTION_PROPERTY_CONFIGURE_OPTION, CloudEBusinessConstants.CONFIGURE_OPTION_EVENTS);
            } else if(!endpointType.equalsIgnoreCase("EVENT") && configureOptions != null) {
                connectionProperties.remove(CloudEBusinessConstants.CONNECTION_PROPERTY_CONFIGURE_OPTION);
            }
        }
    }

    /**
     * Returns REGTRATION_FAILURE when the flow has no EndpointType or an unrecognised one, and
     * success for XMLGIN with no remote call. For EVENT it creates the subscription remotely and
     * throws, rather than returning failure, when that call does not succeed.
     */
    public EventRegUnregStatusType registerSubscription(Properties connectionProperties, Properties icsFlowProperties) throws CloudApplicationAdapterException {

        // This default stands for every case where neither branch below assigns a status.
        EventRegUnregStatusType evtRegStatus = EventRegUnregStatusType.REGTRATION_FAILURE;
        AdapterPluginContext adapterPluginContext = getPluginContext();
        // The logger may be missing from the registry, so each log call in this method checks for
        // null first.
        LoggerService loggerService = (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);

        String endpointType = icsFlowProperties.getProperty("EndpointType");
        if (endpointType != null) {
            if (endpointType.equals("EVENT")) {
                //Event endpoint so continue
                boolean isInbound = true;
                // Connection values are cast to String, so each entry must be a String or absent.
                String ebsURL = (String)connectionProperties.get("connectionUrl");
                String agentName = (String)connectionProperties.get(CloudEBusinessConstants.AGENT);
                String username = (String)connectionProperties.get("username");
                String password = (String)connectionProperties.get("password");
                String eventName = icsFlowProperties.getProperty("BusinessEvent");

                if(loggerService != null && loggerService.isLevel(LoggerService.Level.DEBUG))
                    loggerService.logDebug("Activation call for BusinessEvent => " + eventName);

                // The default is derived with the same rule as in handleActivation, but here it is
                // used only for the call and is not written back to the flow properties.
                String resourceURI = icsFlowProperties.getProperty(CloudEBusinessConstants.RESOURCE_URI);
                if (resourceURI == null) {
                    //ResourceURI was not saved on this flow, so initialize it to the default derived from the event name.
                    resourceURI = "/" + eventName.replaceAll("\\.", "_").toLowerCase();
                }

                // Only the credentials travel in this set; the URL and agent go as separate
                // arguments. Properties.setProperty rejects null values, so username and password
                // must both be present.
                Properties connProps = new Properties();
                connProps.setProperty("username", username);
                connProps.setProperty("password", password);

                String response = null;
                try{
                    // The callback address is this REST context URI, built from the flow's source
                    // name, code and version, with the resource URI appended; for example a
                    // context "/ctx" and a resource "/a_b_event" give "/ctx/a_b_event".
                    String contextURI = CommonUtils.getContextURI(EndpointType.REST,
                                                                  (String)icsFlowProperties.get("source.name"),
                                                                  (String)icsFlowProperties.get("flow.code"),
                                                                  (String)icsFlowProperties.get("flow.version"));
                    // The service address is the connection URL plus a fixed createSubscription
                    // path; the call also receives the base URLs from
                    // CommonUtils.getBaseURLs(true), the callback address, the credentials, the
                    // inbound flag and the agent name.
                    response = CloudEBusinessUtils.createEventSubscription(ebsURL + "/webservices/rest/subscription/createSubscription/", eventName, CommonUtils.getBaseURLs(true),
                                contextURI + resourceURI, connProps, isInbound, agentName);
                } catch (CloudApplicationAdapterException e) {
                    // A failed call is logged and swallowed here, which leaves response null so
                    // the check below turns it into the localized activation error.
                    if(loggerService != null && loggerService.isLevel(LoggerService.Level.SEVERE))
                        loggerService.logSevere("Subscription creation exception => " + e.getMessage());
                }

                // The caught exception's message reaches only the log; the exception thrown here
                // carries only the localized text.
                if (response == null) {
                    //no response, the subscription call failed
                    throw new CloudApplicationAdapterException(CloudUIEBusinessText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                                              "ebusiness.event.activation.err"));
                } 

                // Success is judged by substring match: a response containing "Subscription
                // created" or "Subscription already exists" passes, so registering an existing
                // subscription again still succeeds. Any other text is logged and rejected.
                if (response.indexOf(CloudEBusinessConstants.BUSINESS_EVENT_SUBSCRIPTION_CREATED) == -1
                    && response.indexOf(CloudEBusinessConstants.BUSINESS_EVENT_SUBSCRIPTION_ALREADY_EXISTS) == -1) {
                    
                    if(loggerService != null && loggerService.isLevel(LoggerService.Level.SEVERE))
                        loggerService.logSevere("Subscription creation response => " + response);
                    
                    //need to throw exception
                    throw new CloudApplicationAdapterException(CloudUIEBusinessText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                                              "ebusiness.event.activation.err"));
                }
                
                // Reached only after both the null check and the marker check pass.
                evtRegStatus = EventRegUnregStatusType.REGTRATION_SUCCESS;
                
            } else if (endpointType.equals("XMLGIN")) {
                // XML gateway endpoints need no remote subscription, so they report success
                // without any call.
                evtRegStatus = EventRegUnregStatusType.REGTRATION_SUCCESS;
            }
        }
        return evtRegStatus;
    }

    /**
     * Checks if DELETE_EVENT_SUBSCRIPTION_STATUS property exists
     * 
     * @param icsFlowProperties flow properties
     * @return true if the property is present
     */
    private boolean isDeleteEventSubscriptionPropertyPresent(Properties icsFlowProperties) {
        // Null flow properties count as the key being absent.
        return icsFlowProperties != null &&
               icsFlowProperties.containsKey(CloudEBusinessConstants.DELETE_EVENT_SUBSCRIPTION_STATUS);

    }

    /**
     * Checks if Delete Event Subscription checkbox is selected or not from the property DELETE_EVENT_SUBSCRIPTION_STATUS
     * 
     * @param icsFlowProperties flow properties
     * @return true if the checkbox is selected
     */
    private boolean isDeleteEventCheckboxSelected(Properties icsFlowProperties) {
        // Stays false for null properties, a missing key or an empty value.
        boolean isSelected = false;

        if (icsFlowProperties != null) {
            String checkboxStatus =
                icsFlowProperties.getProperty(CloudEBusinessConstants.DELETE_EVENT_SUBSCRIPTION_STATUS);
            //Set the value of isSelected only if checkboxStatus is not empty.
            if (checkboxStatus != null && !checkboxStatus.isEmpty()) {
                // parseBoolean ignores case and returns false for anything but "true", so "TRUE"
                // counts as selected and "yes" does not.
                isSelected = Boolean.parseBoolean(checkboxStatus);
            }
        }
        return isSelected;
    }

    /**
     * Deletes event subscription, by hitting a REST call, when deactivation call is executed
     * 
     * @param connectionProperties connection properties
     * @param icsFlowProperties flow properties
     * @return true if the subscription was deleted
     * @throws CloudApplicationAdapterException if the deletion failed
     */
    private boolean deleteEventSubscription(Properties connectionProperties,
                                            Properties icsFlowProperties) throws CloudApplicationAdapterException {
        
        // Stays false only until success: every failure path throws, so this method returns only
        // true.
        boolean delEvtSubStatus = false;
        AdapterPluginContext adapterPluginContext = getPluginContext();
        LoggerService loggerService = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);


        // Arguments mirror registration so that the deleteSubscription call targets the same
        // event, callback address and agent.
        boolean isInbound = true;
        String ebsURL = (String) connectionProperties.get("connectionUrl");
        String agentName = (String) connectionProperties.get(CloudEBusinessConstants.AGENT);
        String username = (String) connectionProperties.get("username");
        String password = (String) connectionProperties.get("password");
        String eventName = icsFlowProperties.getProperty("BusinessEvent");
        
        if (loggerService != null && loggerService.isLevel(LoggerService.Level.DEBUG))
            loggerService.logDebug("Deactivation call for BusinessEvent => " + eventName);

        // As in registration, setProperty rejects null values, so both credentials must be
        // present.
        Properties connProps = new Properties();
        connProps.setProperty("username", username);
        connProps.setProperty("password", password);
        
        String response = null;
        try {
            String contextURI = CommonUtils.getContextURI(EndpointType.REST,
                                                          (String)icsFlowProperties.get("source.name"),
                                                          (String)icsFlowProperties.get("flow.code"),
                                                          (String)icsFlowProperties.get("flow.version"));
            String resourceURI = icsFlowProperties.getProperty(CloudEBusinessConstants.RESOURCE_URI);
            // Without a saved ResourceURI, deletion targets the event-derived default used on registration.
            if (resourceURI == null) {
                resourceURI = "/" + eventName.replaceAll("\\.", "_").toLowerCase();
            }
            response =
                    CloudEBusinessUtils.deleteEventSubscription(ebsURL + "/webservices/rest/subscription/deleteSubscription/",
                                                                eventName,
                                                                CommonUtils.getBaseURLs(true),
                                                                contextURI + resourceURI, connProps, isInbound, agentName);
        } catch (CloudApplicationAdapterException e) {
            // The failure is logged and swallowed, which leaves response null for the check below.
            if (loggerService != null && loggerService.isLevel(LoggerService.Level.SEVERE))
                loggerService.logSevere("Subscription deletion exception => " + e.getMessage());
        }

        if (response == null) {
            //no response, the deletion call failed
            throw new CloudApplicationAdapterException(CloudUIEBusinessText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                                      "ebusiness.event.activation.err"));
        }

        // Only a response containing "Subscription deleted" counts as success; no other marker
        // text is accepted, and the error reuses the activation message key.
        if (response.indexOf(CloudEBusinessConstants.BUSINESS_EVENT_SUBSCRIPTION_DELETED) != -1) {
            delEvtSubStatus = true;
        } else {
            if (loggerService != null && loggerService.isLevel(LoggerService.Level.SEVERE))
                loggerService.logSevere("Subscription deletion response => " + response);
            //need to throw exception
            throw new CloudApplicationAdapterException(CloudUIEBusinessText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                                      "ebusiness.event.activation.err"));
        }
        return delEvtSubStatus;
    }

    /**
     * Mirrors registerSubscription: a missing or unknown endpoint type returns
     * UNREGTRATION_FAILURE, XMLGIN returns success without a call, and EVENT may delete the remote
     * subscription.
     */
    public EventRegUnregStatusType unregisterSubscription(Properties connectionProperties, Properties icsFlowProperties) throws CloudApplicationAdapterException {
        EventRegUnregStatusType evtUnregStatus = EventRegUnregStatusType.UNREGTRATION_FAILURE;

        AdapterPluginContext adapterPluginContext = getPluginContext();
        LoggerService loggerService = (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);

        String endpointType = icsFlowProperties.getProperty("EndpointType");
        if (endpointType != null) {
            if (endpointType.equals("EVENT")) {
                
                // Stays false when the property is present but not selected, so declining deletion
                // reports UNREGTRATION_FAILURE rather than success.
                boolean isSubscriptionDeleted = false;
                /*
                 * If the flow carries the DELETE_EVENT_SUBSCRIPTION_STATUS property, the event
                 * subscription is deleted only when it is true (checkbox is selected on the UI).
                 * Without the property the subscription is always deleted.
                 */
                if (isDeleteEventSubscriptionPropertyPresent(icsFlowProperties)) {
                    // The logger is used here without the null check applied elsewhere, so this
                    // path expects the logger service to be registered.
                    loggerService.logInfo("Delete Event Subscription property exists");
                    //Delete subscription call only if the checkbox is selected
                    if (isDeleteEventCheckboxSelected(icsFlowProperties)) {
                        loggerService.logInfo("Delete Event Subscription checkbox is selected");                        
                        // A deletion error thrown here propagates out of unregisterSubscription
                        // unchanged.
                        isSubscriptionDeleted = deleteEventSubscription(connectionProperties, icsFlowProperties);
                    }
                } else {
                    isSubscriptionDeleted = deleteEventSubscription(connectionProperties, icsFlowProperties);
                }

                if (isSubscriptionDeleted) {
                    evtUnregStatus = EventRegUnregStatusType.UNREGTRATION_SUCCESS;
                }

            } else if (endpointType.equals("XMLGIN")) {
                evtUnregStatus = EventRegUnregStatusType.UNREGTRATION_SUCCESS;
            }
        }
        return evtUnregStatus;
    }
}
