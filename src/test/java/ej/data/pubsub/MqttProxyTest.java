/*
 * Checks that MqttAgent and MqttContext, reached through Proxy.share over a LocalMqttAgent kernel
 * object, carry calls and listener deliveries across, and that a kernel object that throws is
 * expected to turn into fallback values or IOExceptions. JUnit builds a new instance for each test
 * method, so every test starts with a fresh kernel, context counter and received list.
 * kernel.deliver plays an incoming message, and received records each topic the listener saw.
 */
package ej.data.pubsub;

import static org.junit.Assert.*;

import ej.kf.Proxy;
import kernel.LocalMqttAgent;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MqttProxyTest {

	/**
	 * Kept as the concrete type so tests can call deliver, which MqttAgent does not declare.
	 */
	private final LocalMqttAgent kernel = new LocalMqttAgent("dev");
	private final MqttAgent agent = Proxy.share(MqttAgent.class, kernel);
	private final List<String> received = new ArrayList<>();

	/**
	 * Gives a context whose listener records every delivered topic into received, subscribed to
	 * "a" only.
	 */
	private MqttContext listeningContext() throws IOException {
		MqttContext context = agent.newMqttContext();
		context.setListener((topic, reader) -> received.add(topic));
		context.subscribe("a");
		return context;
	}

	/**
	 * Wraps a JDK dynamic proxy whose every method throws RuntimeException, so the test sees what
	 * the sharing layer returns when each kernel call fails.
	 */
	private static <T> T failing(Class<T> type) {
		return Proxy.share(type, java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(),
				new Class<?>[] { type }, (p, method, args) -> {
					throw new RuntimeException();
				}));
	}

	@Test
	public void agentId() {
		assertEquals("dev", agent.getId());
	}

	@Test
	public void newContextPrefixes() {
		MqttContext context = agent.newMqttContext();
		assertEquals("dev/", context.getSharedTopicPrefix());
		// The fresh kernel numbers its first context 1 (the counter starts at 0 and is
		// pre-incremented), giving "dev/" + 1 + "/".
		assertEquals("dev/1/", context.getLocalTopicPrefix());
	}

	@Test
	public void subscribeDeliverUnsubscribe() throws IOException {
		MqttContext context = listeningContext();
		context.subscribe("b", MqttContext.QOS_1);
		kernel.deliver("a", null);
		kernel.deliver("b", null);
		context.unsubscribe("b");
		// "b" is no longer subscribed, so this delivery reaches no listener and received stays
		// ["a", "b"].
		kernel.deliver("b", null);
		assertEquals(Arrays.asList("a", "b"), received);
	}

	@Test
	public void publications() throws IOException {
		MqttContext context = agent.newMqttContext();
		// The one-argument form defaults to QoS 0 and no retain; the expected text is the kernel
		// writer's toString.
		assertEquals("t qos=0 retain=false", context.newPublication("t").toString());
		assertEquals("t qos=2 retain=true", context.newPublication("t", MqttContext.QOS_2, true).toString());
	}

	@Test
	public void closeStopsDeliveries() throws IOException {
		// Closing removes the context from the kernel's list, so the delivery to "a" finds no
		// listener.
		listeningContext().close();
		kernel.deliver("a", null);
		assertTrue(received.isEmpty());
	}

	@Test
	public void failingKernelAgentGivesFallbacks() {
		MqttAgent failing = failing(MqttAgent.class);
		assertEquals("Unknown", failing.getId());
		assertNull(failing.newMqttContext());
	}

	@Test
	public void failingKernelContextGivesIOExceptionsAndFallbacks() {
		MqttContext context = failing(MqttContext.class);
		for (ThrowingRunnable call : Arrays.<ThrowingRunnable> asList(() -> context.newPublication("t"),
				() -> context.newPublication("t", MqttContext.QOS_0, false), () -> context.subscribe("t"),
				() -> context.subscribe("t", MqttContext.QOS_0), () -> context.unsubscribe("t"), context::close)) {
			// Every context operation that declares IOException is expected to fail with it when
			// the kernel throws.
			assertThrows(IOException.class, call);
		}
		assertEquals("", context.getSharedTopicPrefix());
		assertEquals("", context.getLocalTopicPrefix());
		// Must return normally even though the kernel call fails.
		context.setListener(null);
	}

	@Test
	public void failingFeatureListenerDoesNotReachKernel() throws IOException {
		listeningContext().setListener((topic, reader) -> {
			received.add(topic);
			throw new RuntimeException();
		});
		// The listener records "a" and then throws; the test expects deliver to return normally
		// with that one topic recorded.
		kernel.deliver("a", null);
		assertEquals(Arrays.asList("a"), received);
	}
}
