/*
 * Shared string keys and literal values for the adapter: property and context keys, endpoint,
 * adapter and service type names, XML namespaces, runtime connection factory class names, and the
 * marker texts searched for in subscription responses.
 */
package oracle.cloud.adapter.ebs.designtime;

/**
 * Each member is a public static final String used as a key or a literal; changing a value changes
 * the key written to and read from properties, so anything saved under the old string is no longer
 * found.
 */
public class CloudEBusinessConstants {
    public static final String EBS_SCHEMA_OUTPUT_STRATEGY = "ebusinessSchemaOutputStrategy";
    // Key used while storing the XSD Schema related Unique URIs
    public static final String EBS_GENERATED_SCHEMA_URI = "ebusinessGeneratedXSDURI";

    public static final String VERSION = "1.3.1";
    public static final String CONNECTION_FACTORY_CLASS =
        "oracle.cloud.connector.ebusiness.CloudEBusinessConnectionFactory";
    public static final String RUNTIME_CONNECTION_FACTORY_CLASS =
        "oracle.cloud.adapter.ebs.runtime.CloudEBusinessConnectionFactory";
    public static final String REFRESHED_CAM = "REFRESHED_CAM";
    /**
     * Stored as a string under the skipAgentAttributes context key during inbound activation, not
     * as a Boolean.
     */
    public static final String TRUE = "true";
    public static final String PLUGIN_ID = "ebusiness";
    /**
     * Key read from both the operation properties and the connection properties during activation
     * and subscription calls.
     */
    public static final String AGENT = "agent";
    public static final String COMMAND = "cmd";
    public static final String GET_DEFINITION = "getDefinition";
    public static final String INVOKE_POST_SERVICE = "invokePostService";

    public static final String REST_URI = "restURI";
    public static final String PAYLOAD = "payload";
    /**
     * Same string as the "connectionProperties" context key that activation reads for the
     * configure option.
     */
    public static final String CONN_PROPERTIES = "connectionProperties";
    public static final String BINDING_NAME = "bindingName";
    public static final String WSDL_URL = "wsdlUrl";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String REST_SERVICE = "rest";
    
    public static final String SOAP_SERVICE = "soap";
    public static final String GET_LOCALIZED_ZIP = "getLocalizedZip";

    public static final String RECEIVED_WSDL_PACK = "receivedWsdlPack_";
    public static final String ZIP = ".zip";
    public static final String WSDL_IMPORTS = "wsdlImports";
    /**
     * Key of the per-endpoint callback path; when it is absent, the adapter derives a default from
     * the event name.
     */
    public static final String RESOURCE_URI = "ResourceURI";

    public static final String REST_RUNTIME_CONNECTION_FACTORY_CLASS =
        "oracle.cloud.adapter.ebs.runtime.rest.CloudEBusinessConnectionFactory";

    public static final String REST_NAMESPACE = "http://xmlns.oracle.com/cloud/adapter/REST/";
    public static final String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
    public static final String REST_RUNTIME_CONNECTOR_CONNECTION_FACTORY_CLASS =
        "oracle.cloud.adapter.ebs.runtime.connector.CloudEBusinessConnectorConnectionFactory";
    public static final String BUSINESS_EVENTS_NAMESPACE = "http://xmlns.oracle.com/apps/wf/businessevents";
    public static final String XML_GATEWAY_NAMESPACE = "http://xmlns.oracle.com/ecx/xmlgateway";
    public static final String XML_GATEWAY_HDR_NAMESPACE = "http://xmlns.oracle.com/xdb/SYSTEM";

    //Adapter related CAM attributes
    public static final String ENDPOINT_TYPE = "EndpointType";
    
    /**
     * Same string the subscription methods read as the flow's event name.
     */
    public static final String BUSINESS_EVENT = "BusinessEvent";
    public static final String BUSINESS_EVENT_DISPLAY_NAME = "BusinessEventDisplayName";

    public static final String XML_GATEWAY_MAP = "XmlGatewayMap";
    public static final String XML_GATEWAY_MAP_DISPLAY_NAME = "XmlGatewayMapDisplayName";
    public static final String XML_GATEWAY_ROOT_ELEMENT = "XmlgRootElement";
    public static final String REQUEST_ELEMENT_NAME = "RequestElementName";
    public static final String REQUEST_ELEMENT_NS = "RequestElementNS";
    public static final String RESPONSE_ELEMENT_NAME = "ResponseElementName";
    public static final String RESPONSE_ELEMENT_NS = "ResponseElementNS";

    public static final String ADAPTER_TYPE_REST = "REST";
    public static final String ADAPTER_TYPE_SOAP = "SOAP";
    public static final String ADAPTER_TYPE_INBOUND = "INBOUND";        
    /**
     * The EVENT and XMLGIN values match the endpoint type literals compared in the adapter's
     * activation and subscription code.
     */
    public static final String ADAPTER_TYPE_EVENT = "EVENT";        
    public static final String ADAPTER_TYPE_XMLGIN = "XMLGIN"; 

    //Rest Service Method
    public static final String SERVICE_METHOD_GET = "GET";
    public static final String SERVICE_METHOD_POST = "POST";

    /**
     *EBS constants
     */
    public static final String EBS_INBOUND_EVENT = "Business Event";
    public static final String EBS_INBOUND_XMLG = "XML Gateway Map";
    
    public static final String ADAPTER_TYPE_PLSQL = "Plsql";
    public static final String ADAPTER_TYPE_CP = "ConcurrentProgram";
    
    /**
     * These markers are matched as substrings of the subscription service response, so exact text
     * and case matter: created or already exists means registration succeeded, and deleted means
     * unregistration succeeded.
     */
    public static final String BUSINESS_EVENT_SUBSCRIPTION_CREATED = "Subscription created";
    public static final String BUSINESS_EVENT_SUBSCRIPTION_ALREADY_EXISTS = "Subscription already exists";
    public static final String BUSINESS_EVENT_SUBSCRIPTION_DELETED = "Subscription deleted";
    
    /* Constants used for UI and Sub/Unsub */
    public static final String CONNECTION_PROPERTY_CONFIGURE_OPTION = "configureOption";
    /**
     * Written as the configure option on the connection when activation finds an event endpoint
     * with no option set.
     */
    public static final String CONFIGURE_OPTION_EVENTS = "events";
    /**
     * When this key is present on a flow, its boolean value decides whether unregistration deletes
     * the subscription; when it is absent, deletion always happens.
     */
    public static final String DELETE_EVENT_SUBSCRIPTION_STATUS = "DELETE_EVENT_SUBSCRIPTION_STATUS";
    
    public static final String OPEN_INTERFACE_METHOD_PROCESS = "Process";
    public static final String OPEN_INTERFACE_SUBMIT_CP_PREFIX = "SUBMIT_CP_";
    public static final String OPEN_INTERFACE_DIRECTION_INBOUND = "Inbound";
    public static final String OPEN_INTERFACE_DIRECTION_OUTBOUND = "Outbound";
    
    public static final String LOG_PREFIX_KEY="eBusinessLogPrefix";
    public static final String LOG_PREFIX_FIRST_PART = "EBusiness";
}
