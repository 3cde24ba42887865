// Stand-in for libGDX's SequenceAction (com.badlogic.gdx.scenes.scene2d.actions.SequenceAction), under the alias app.action.SequenceAction.
package app.action;

import java.util.ArrayList;

import v1.f_2;

public class SequenceAction extends Action {
	private final ArrayList<Action> actions = new ArrayList<>();
	private int index;

	public SequenceAction(Action... actions) {
		for (Action a : actions) {
			addAction(a);
		}
	}

	public void addAction(Action action) {
		actions.add(action);
		if (actor != null) {
			action.setActor(actor);
		}
	}

	@Override
	public void setActor(f_2 actor) {
		for (Action a : actions) {
			a.setActor(actor);
		}
		super.setActor(actor);
	}

	@Override
	public boolean act(float delta) {
		while (index < actions.size()) {
			f_2 owner = actor;
			if (!actions.get(index).act(delta)) {
				return false;
			}
			if (actor != owner || actor == null) {
				return true; // the action removed this sequence
			}
			index++;
			delta = 0;
		}
		return true;
	}

	@Override
	public void restart() {
		super.restart();
		index = 0;
		for (Action a : actions) {
			a.restart();
		}
	}
}
