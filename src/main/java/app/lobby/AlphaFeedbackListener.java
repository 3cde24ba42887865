package app.lobby;

import app.ui.Button;

import v1.Actor;
import v1.InputEvent;
import y1.d_2;

class AlphaFeedbackListener extends d_2
{
	final MatchListBuilder builder;
	final Button button;

	AlphaFeedbackListener(MatchListBuilder matchListBuilder, Button button1)
	{
		builder = matchListBuilder;
		button = button1;
	}

	public void b(InputEvent event, float x, float y, int pointer, Actor fromActor)
	{
		super.b(event, x, y, pointer, fromActor);
		button.o0(1.0F, 1.0F, 1.0F, 1.0F);
	}

	public void c(InputEvent event, float x, float y, int pointer, Actor toActor)
	{
		super.c(event, x, y, pointer, toActor);
		button.o0(1.0F, 1.0F, 1.0F, 0.5F);
	}
}
