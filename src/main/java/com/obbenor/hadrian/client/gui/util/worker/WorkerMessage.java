package com.obbenor.hadrian.client.gui.util.worker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The progress text of the running background job (e.g. the logon steps of GUIProxy): the last
 * text set, and listeners told of each new one, in the setting thread. No window is needed.
 */
public class WorkerMessage {

	private static final WorkerMessage instance = new WorkerMessage();

	private volatile String message = "";
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	private WorkerMessage() {
	}

	public static WorkerMessage getInstance() {
		return instance;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Sets the text (null gives "") and tells the listeners; they read it with getMessage().
	 */
	public void setMessage(String message) {
		this.message = (message == null) ? "" : message;
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) {
			l.stateChanged(e);
		}
	}

	public void addListener(ChangeListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(ChangeListener l) {
		listeners.remove(l);
	}
}
