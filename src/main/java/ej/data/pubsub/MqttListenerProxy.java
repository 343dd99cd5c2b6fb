/*
 * Forwards each received message through the inherited Proxy invoke call, ignoring any Throwable
 * it raises.
 */
package ej.data.pubsub;

import ej.data.DataReader;
import ej.kf.Proxy;

class MqttListenerProxy extends Proxy<MqttListener> implements MqttListener {

	@Override
	public void messageReceived(String topic, DataReader dataReader) {
		try {
			invoke();
		} catch (Throwable e) {
			//Method is void.
		}
	}
}
