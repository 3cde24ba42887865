package app.lobby;

import app.ui.TextLabel;

import n1.Color;
import v1.Actor;
import v1.InputEvent;
import y1.d_2;

class TextHighlightListener extends d_2
{
	final MatchListBuilder builder;
	final TextLabel label;

	TextHighlightListener(MatchListBuilder matchListBuilder, TextLabel label1)
	{
		builder = matchListBuilder;
		label = label1;
	}

	public void b(InputEvent event, float x, float y, int pointer, Actor fromActor)
	{
		super.b(event, x, y, pointer, fromActor);
		label.setColor(Color.F);
	}

	public void c(InputEvent event, float x, float y, int pointer, Actor toActor)
	{
		super.c(event, x, y, pointer, toActor);
		label.setColor(Color.m);
	}
}
