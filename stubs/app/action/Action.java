// Stand-in for libGDX's Action (com.badlogic.gdx.scenes.scene2d.Action) with the timing of its TemporalAction, under the alias app.action.Action.
package app.action;

import v1.f_2;

public abstract class Action {
	protected f_2 actor;
	protected f_2 target;
	protected float duration;
	protected float time;
	protected r1.d_2 interpolation;
	protected boolean began;
	protected boolean complete;
	/** Strength of an effect that has one (a pulse); set by setAmount. */
	protected float amount = 1f;

	/** Advances the action; returns true when it is done and may be removed. The default runs it over its duration. */
	public boolean act(float delta) {
		if (complete) {
			return true;
		}
		if (!began) {
			begin();
			began = true;
		}
		time += delta;
		complete = time >= duration;
		float percent = complete ? 1f : time / duration;
		if (interpolation != null) {
			percent = interpolation.b(0f, 1f, percent);
		}
		update(percent);
		if (complete) {
			end();
		}
		return complete;
	}

	/** Called on the first act. */
	protected void begin() {
	}

	/** Applies the action at percent (0..1) of its duration. */
	protected void update(float percent) {
	}

	/** Called when the duration has passed. */
	protected void end() {
	}

	public void restart() {
		time = 0;
		began = false;
		complete = false;
	}

	public void setActor(f_2 actor) {
		this.actor = actor;
		if (target == null) {
			target = actor;
		}
		if (actor == null) {
			restart();
		}
	}

	public f_2 getActor() {
		return actor;
	}

	public void setTarget(f_2 target) {
		this.target = target;
	}

	public f_2 getTarget() {
		return target;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setInterpolation(r1.d_2 interpolation) {
		this.interpolation = interpolation;
	}

	public float getTime() {
		return time;
	}

	/** Sets the strength of the effect (0 turns a pulse off). */
	public void setAmount(float amount) {
		this.amount = amount;
	}
}
