/*
 * After super, b sets the label's color to b_2.F and c sets it to b_2.m; MatchListBuilder attaches
 * it to clickable state-8 location labels.
 */
package app.lobby;

import app.ui.TextLabel;

import n1.b_2;
import v1.f_2;
import v1.k_2;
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

	public void b(k_2 event, float x, float y, int pointer, f_2 fromActor)
	{
		super.b(event, x, y, pointer, fromActor);
		label.setColor(b_2.F);
	}

	public void c(k_2 event, float x, float y, int pointer, f_2 toActor)
	{
		super.c(event, x, y, pointer, toActor);
		label.setColor(b_2.m);
	}
}
