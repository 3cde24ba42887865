// Stand-in for libGDX's Actions factory (com.badlogic.gdx.scenes.scene2d.actions.Actions), under the alias app.action.Actions
// (also the obfuscated w1.b0_2 names n = run, o/p = sequence).
package app.action;

public final class Actions {
	private Actions() {
	}

	/** The interpolation used where callers ask for the default one. */
	public static r1.d_2 defaultInterp() {
		return r1.d_2.j;
	}

	public static Action alpha(final float a) {
		return alpha(a, 0f);
	}

	public static Action alpha(final float a, float duration) {
		Action action = new Action() {
			private float start;

			@Override
			protected void begin() {
				start = target.getColor().d;
			}

			@Override
			protected void update(float percent) {
				target.getColor().d = start + (a - start) * percent;
			}
		};
		action.setDuration(duration);
		return action;
	}

	public static Action fadeIn(float duration) {
		return alpha(1f, duration);
	}

	public static Action fadeOut(float duration) {
		return alpha(0f, duration);
	}

	public static Action moveTo(float x, float y, float duration) {
		w1.n0_2 action = new w1.n0_2();
		action.setPosition(x, y);
		action.setDuration(duration);
		return action;
	}

	/** Moves the actor to x, y at once. */
	public static Action setPosition(float x, float y) {
		return moveTo(x, y, 0f);
	}

	public static Action moveBy(final float dx, final float dy, float duration) {
		Action action = new Action() {
			private float doneX, doneY;

			@Override
			protected void begin() {
				doneX = 0;
				doneY = 0;
			}

			@Override
			protected void update(float percent) {
				float px = dx * percent, py = dy * percent;
				target.moveBy(px - doneX, py - doneY);
				doneX = px;
				doneY = py;
			}
		};
		action.setDuration(duration);
		return action;
	}

	/** A pulse: the actor's scale swells and shrinks once per period, by setAmount (default 1 = 5%), until the amount is 0. */
	public static Action scaleTo(float period, r1.d_2 interpolation) {
		Action action = new Action() {
			@Override
			public boolean act(float delta) {
				time += delta;
				if (amount == 0f) {
					target.setScale(1f);
					return true;
				}
				float p = duration <= 0 ? 0 : (time % duration) / duration;
				float wave = p < 0.5f ? p * 2 : (1 - p) * 2;
				if (interpolation != null) {
					wave = interpolation.b(0f, 1f, wave);
				}
				target.setScale(1f + 0.05f * amount * wave);
				return false;
			}
		};
		action.setDuration(period);
		action.setInterpolation(interpolation);
		return action;
	}

	public static Action run(final Runnable runnable) {
		return new Action() {
			private boolean ran;

			@Override
			public boolean act(float delta) {
				if (!ran) {
					ran = true;
					runnable.run();
				}
				return true;
			}

			@Override
			public void restart() {
				ran = false;
			}
		};
	}

	public static SequenceAction sequence(Action... actions) {
		return new SequenceAction(actions);
	}

	/** run */
	public static Action n(Runnable runnable) {
		return run(runnable);
	}

	/** sequence(a, b) */
	public static SequenceAction o(Action a, Action b) {
		return sequence(a, b);
	}

	/** sequence(a, b, c) */
	public static SequenceAction p(Action a, Action b, Action c) {
		return sequence(a, b, c);
	}
}
