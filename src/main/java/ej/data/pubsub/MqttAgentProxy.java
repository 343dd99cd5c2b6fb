/*
 * Implements the agent interface through the inherited Proxy invokeRef call, turning any Throwable
 * into a fallback: null for a new context, "Unknown" for the id.
 */
package ej.data.pubsub;

import ej.kf.Proxy;

class MqttAgentProxy extends Proxy<MqttAgent> implements MqttAgent {

	private static final String DEFAULT_ID = "Unknown";

	@Override
	public MqttContext newMqttContext() {
		try {
			return (MqttContext) invokeRef();
		} catch (Throwable e) {
			return null;
		}
	}

	@Override
	public String getId() {
		try {
			return (String) invokeRef();
		} catch (Throwable e) {
			return DEFAULT_ID;
		}
	}
}
