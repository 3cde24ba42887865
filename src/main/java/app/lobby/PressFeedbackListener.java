package app.lobby;

import app.ui.Button;

import v1.f_2;
import v1.k_2;
import y1.d_2;

/**
 * Used on the cancel button: b turns the highlight on and c turns it off, each after the base
 * handling.
 */
class PressFeedbackListener extends d_2
{
	final MatchListBuilder builder;
	final Button button;

	PressFeedbackListener(MatchListBuilder matchListBuilder, Button button1)
	{
		builder = matchListBuilder;
		button = button1;
	}

	public void b(k_2 event, float x, float y, int pointer, f_2 fromActor)
	{
		super.b(event, x, y, pointer, fromActor);
		button.setHighlighted(true);
	}

	public void c(k_2 event, float x, float y, int pointer, f_2 toActor)
	{
		super.c(event, x, y, pointer, toActor);
		button.setHighlighted(false);
	}
}
