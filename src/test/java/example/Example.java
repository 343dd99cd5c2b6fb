/*
 * Runs one context through its life as a feature would: it prints the prefixes, subscribes to two
 * topics and plays deliveries through the kernel. It then drops one subscription, prints two
 * publications, tries an invalid QoS and closes the context, printing each step.
 */
package example;

import ej.data.pubsub.MqttAgent;
import ej.data.pubsub.MqttContext;
import ej.kf.Proxy;
import kernel.LocalMqttAgent;

import java.io.IOException;

/**
 * Does the kernel's part, then runs every job as a feature would.
 */
public class Example {

	public static void main(String[] args) throws IOException {
		// The device id comes from the first argument, or "device" when none is given.
		LocalMqttAgent kernel = new LocalMqttAgent(args.length > 0 ? args[0] : "device");
		MqttAgent agent = Proxy.share(MqttAgent.class, kernel);

		System.out.println("id: " + agent.getId());
		// try-with-resources closes the context on exit, which removes it from the kernel's
		// delivery list.
		try (MqttContext context = agent.newMqttContext()) {
			System.out.println("shared prefix: " + context.getSharedTopicPrefix());
			System.out.println("local prefix: " + context.getLocalTopicPrefix());
			context.setListener((topic, reader) -> System.out.println("received: " + topic));
			context.subscribe("temperature");
			context.subscribe("humidity", MqttContext.QOS_1);
			kernel.deliver("temperature", null);
			kernel.deliver("humidity", null);
			context.unsubscribe("humidity");
			System.out.println("unsubscribed, delivering humidity");
			// Prints nothing after the notice, since "humidity" was unsubscribed.
			kernel.deliver("humidity", null);
			System.out.println("publication: " + context.newPublication("status"));
			System.out.println("publication: " + context.newPublication("status", MqttContext.QOS_2, true));
			try {
				// QoS 3 is outside the 0 to 2 range the kernel checks, so this call is expected to
				// fail.
				context.subscribe("temperature", 3);
			} catch (IOException e) {
				System.out.println("subscribe with QoS 3: " + e);
			}
		}
		System.out.println("closed, delivering temperature");
		// The context is closed, so this delivery prints nothing.
		kernel.deliver("temperature", null);
	}
}
