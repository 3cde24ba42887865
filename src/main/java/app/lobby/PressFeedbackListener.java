package app.lobby;

import app.ui.Button;

import v1.Actor;
import v1.InputEvent;
import y1.d_2;

class PressFeedbackListener extends d_2
{
	final MatchListBuilder builder;
	final Button button;

	PressFeedbackListener(MatchListBuilder matchListBuilder, Button button1)
	{
		builder = matchListBuilder;
		button = button1;
	}

	public void b(InputEvent event, float x, float y, int pointer, Actor fromActor)
	{
		super.b(event, x, y, pointer, fromActor);
		button.x1(true);
	}

	public void c(InputEvent event, float x, float y, int pointer, Actor toActor)
	{
		super.c(event, x, y, pointer, toActor);
		button.x1(false);
	}
}
