// Stand-in for libGDX's Event (com.badlogic.gdx.scenes.scene2d.Event): an event fired through the actor tree.
package v1;

public class Event {
	q_2 stage;
	f_2 target;
	f_2 listenerActor;
	boolean capture;
	boolean bubbles = true;
	boolean handled;
	boolean stopped;
	boolean cancelled;

	/** Marks the event handled: the stage keeps touch focus on the listener that handled a touch down. */
	public void handle() {
		handled = true;
	}

	/** Stops the event from reaching further actors. */
	public void stop() {
		stopped = true;
	}

	/** Stops the event and asks the source to undo what it did. */
	public void cancel() {
		cancelled = true;
		stopped = true;
		handled = true;
	}

	public boolean isHandled() {
		return handled;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public f_2 getTarget() {
		return target;
	}

	public void setTarget(f_2 target) {
		this.target = target;
	}

	public f_2 getListenerActor() {
		return listenerActor;
	}

	public void setListenerActor(f_2 actor) {
		this.listenerActor = actor;
	}

	public q_2 getStage() {
		return stage;
	}

	public void setStage(q_2 stage) {
		this.stage = stage;
	}

	public boolean isCapture() {
		return capture;
	}

	public void setBubbles(boolean bubbles) {
		this.bubbles = bubbles;
	}

	/** Clears the state so the event can be fired again. */
	public void reset() {
		stage = null;
		target = null;
		listenerActor = null;
		capture = false;
		bubbles = true;
		handled = false;
		stopped = false;
		cancelled = false;
	}
}
