/*
 * Stand-in for the kernel's MQTT agent, which reaches no broker: contexts keep subscriptions in memory, and
 * deliver() plays a message from the broker, matching topics exactly.
 */
package kernel;

import ej.data.DataReader;
import ej.data.DataWriter;
import ej.data.pubsub.MqttAgent;
import ej.data.pubsub.MqttContext;
import ej.data.pubsub.MqttListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalMqttAgent implements MqttAgent {

	private final String id;
	private final List<Context> contexts = new ArrayList<>();
	private int count;

	public LocalMqttAgent(String id) {
		this.id = id;
	}

	@Override
	public MqttContext newMqttContext() {
		Context context = new Context(++count);
		contexts.add(context);
		return context;
	}

	@Override
	public String getId() {
		return id;
	}

	public void deliver(String topic, DataReader reader) {
		for (Context context : contexts) {
			if (context.subscriptions.contains(topic) && context.listener != null) {
				context.listener.messageReceived(topic, reader);
			}
		}
	}

	private class Context implements MqttContext {

		private final Set<String> subscriptions = new HashSet<>();
		private final int number;
		private MqttListener listener;

		Context(int number) {
			this.number = number;
		}

		@Override
		public DataWriter newPublication(String topic) {
			return newPublication(topic, QOS_0, false);
		}

		@Override
		public DataWriter newPublication(String topic, int qos, boolean retain) {
			checkQos(qos);
			// The returned writer carries no data and sends nothing, and only its toString shows
			// the topic, QoS and retain flag, whereas a publication from a real MQTT agent goes
			// out to the broker.
			return new DataWriter() {
				@Override
				public String toString() {
					return topic + " qos=" + qos + " retain=" + retain;
				}
			};
		}

		private void checkQos(int qos) {
			if (qos < QOS_0 || qos > QOS_2) {
				throw new IllegalArgumentException("QoS " + qos);
			}
		}

		@Override
		public void setListener(MqttListener listener) {
			this.listener = listener;
		}

		@Override
		public void subscribe(String topicFilter) {
			subscribe(topicFilter, QOS_0);
		}

		@Override
		public void subscribe(String topicFilter, int qos) {
			checkQos(qos);
			subscriptions.add(topicFilter);
		}

		@Override
		public void unsubscribe(String topicFilter) {
			subscriptions.remove(topicFilter);
		}

		@Override
		public String getSharedTopicPrefix() {
			return id + "/";
		}

		@Override
		public String getLocalTopicPrefix() {
			return getSharedTopicPrefix() + number + "/";
		}

		@Override
		public void close() {
			contexts.remove(this);
		}
	}
}
