// Stand-in for libGDX's ChangeListener (com.badlogic.gdx.scenes.scene2d.utils.ChangeListener): hears the ChangeEvents a widget fires when its value changes.
package com.badlogic.gdx.scenes.scene2d.utils;

import v1.Event;
import v1.f_2;

public abstract class ChangeListener implements v1.EventListener {

	/** Fired by a widget (a slider) when its value changed. */
	public static class ChangeEvent extends Event {
	}

	@Override
	public boolean handle(Event event) {
		if (!(event instanceof ChangeEvent)) {
			return false;
		}
		changed((ChangeEvent) event, event.getTarget());
		return false;
	}

	public abstract void changed(ChangeEvent event, f_2 actor);
}
