/*
 * Implements the context interface by passing each call to the inherited Proxy invoke or invokeRef
 * and handling any Throwable per method. Methods that declare IOException throw a new message-less
 * IOException instead, setListener ignores the failure, and both prefix getters fall back to an
 * empty string.
 */
package ej.data.pubsub;

import ej.data.DataWriter;
import ej.kf.Proxy;

import java.io.IOException;

class MqttContextProxy extends Proxy<MqttContext> implements MqttContext {

	@Override
	public DataWriter newPublication(String topic) throws IOException {
		try {
			// A ClassCastException from this cast is caught too and reported as an IOException.
			return (DataWriter) invokeRef();
		} catch (Throwable e) {
			throw new IOException();
		}
	}

	@Override
	public DataWriter newPublication(String topic, int qos, boolean retain) throws IOException {
		try {
			return (DataWriter) invokeRef();
		} catch (Throwable e) {
			throw new IOException();
		}
	}

	@Override
	public void setListener(MqttListener listener) {
		try {
			// The failure is swallowed, so a caller gets no sign that the listener was not set.
			invoke();
		} catch (Throwable e) {
			//Method is void
		}
	}

	@Override
	public void subscribe(String topicFilter) throws IOException {
		try {
			invoke();
		} catch (Throwable e) {
			throw new IOException();
		}
	}

	@Override
	public void subscribe(String topicFilter, int qos) throws IOException {
		try {
			invoke();
		} catch (Throwable e) {
			throw new IOException();
		}
	}

	@Override
	public void unsubscribe(String topicFilter) throws IOException {
		try {
			invoke();
		} catch (Throwable e) {
			throw new IOException();
		}
	}

	@Override
	public String getSharedTopicPrefix() {
		try {
			return (String) invokeRef();
		} catch (Throwable e) {
			return "";
		}
	}

	@Override
	public String getLocalTopicPrefix() {
		try {
			return (String) invokeRef();
		} catch (Throwable e) {
			return "";
		}
	}

	@Override
	public void close() throws IOException {
		try {
			invoke();
		} catch (Throwable e) {
			throw new IOException();
		}
	}
}
