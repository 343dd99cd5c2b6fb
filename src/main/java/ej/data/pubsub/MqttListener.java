package ej.data.pubsub;

import ej.data.DataReader;

/**
 * Set through MqttContext.setListener; one listener serves all subscriptions of a context.
 */
public interface MqttListener {

	/**
	 * Method called when a message is received.
	 *
	 * @param topic
	 * 		The topic the message is written to.
	 * @param dataReader
	 * 		The reader containing the payload of the message.
	 */
	void messageReceived(String topic, DataReader dataReader);
}
