package ej.data.pubsub;

import ej.data.DataWriter;

import java.io.IOException;

/**
 * Extends AutoCloseable so a context works in try-with-resources; close narrows the thrown type to
 * IOException.
 */
public interface MqttContext extends AutoCloseable {

	/**
	 * At most once: no acknowledgement, so the message may be lost. These three values are the
	 * only levels MQTT defines.
	 */
	int QOS_0 = 0;

	/**
	 * At least once: resent until acknowledged, so the receiver may see duplicates.
	 */
	int QOS_1 = 1;

	/**
	 * Exactly once, using a two-step acknowledgement handshake; the slowest level.
	 */
	int QOS_2 = 2;

	/**
	 * Creates a new publication to the specified topic with the default parameters.
	 *
	 * @param topic
	 * 		The path of the topic.
	 *
	 * @return A writer to stream and publish payload to the topic.
	 *
	 * @throws IOException
	 * 		If the publication creation failed.
	 */
	DataWriter newPublication(String topic) throws IOException;

	/**
	 * Creates a new publication to the specified topic with the specified publication parameters.
	 *
	 * @param topic
	 * 		The path of the topic.
	 * @param qos
	 * 		The wanted QOS (see the constants of this class).
	 * @param retain
	 * 		<code>true</code> to set a retain flag to the publication, <code>false</code> not to.
	 *
	 * @return A writer to stream and publish payload to the topic.
	 *
	 * @throws IOException
	 * 		If the publication creation failed.
	 */
	DataWriter newPublication(String topic, int qos, boolean retain) throws IOException;

	/**
	 * Sets the listener to notify when a message is received.
	 *
	 * @param listener
	 * 		The listener to notify when a message is received.
	 */
	void setListener(MqttListener listener);

	/**
	 * Subscribes to the specified topic from the specified filter, with the default QOS.
	 *
	 * @param topicFilter
	 * 		The path of the topic.
	 * @throws IOException
	 * 		If the subscription failed.
	 */
	void subscribe(String topicFilter) throws IOException;

	/**
	 * Subscribes to the specified topic from the specified filter, with specified QOS.
	 *
	 * @param topicFilter
	 * 		The path of the topic.
	 * @param qos
	 * 		The wanted QOS (see the constants of this class).
	 * @throws IOException
	 * 		If the subscription failed.
	 */
	void subscribe(String topicFilter, int qos) throws IOException;

	/**
	 * Removes the subscription made to the topic matching the topic filter.
	 *
	 * @param topicFilter
	 * 		The wanted topic filter.
	 * @throws IOException
	 * 		If the un-subscription failed.
	 */
	void unsubscribe(String topicFilter) throws IOException;

	/**
	 * Retrieves the shared topic prefix of this context.
	 *
	 * @return the shared topic prefix.
	 */
	String getSharedTopicPrefix();

	/**
	 * Retrieves the local topic prefix of this context.
	 *
	 * @return the topic prefix.
	 */
	String getLocalTopicPrefix();

	/**
	 * Closes this context.
	 *
	 * @throws IOException
	 * 		If an exception occurred.
	 */
	@Override
	void close() throws IOException;

}
