package ej.data.pubsub;

public interface MqttAgent {

	/**
	 * Callers must handle a null result, which the proxy returns when the call fails.
	 */
	MqttContext newMqttContext();

	/**
	 * Retrieves this agent unique identifier.
	 *
	 * @return the Id.
	 */
	String getId();
}
