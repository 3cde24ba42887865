/*
 * Rebuilds the friend rows of the PvP lobby's online tab, one row for each friend whose ID is 1 or
 * more: a level badge, the name, a location label and at most one action button. The listeners
 * made here keep the row's friend, so running it again after screen.selectedMatch changes redraws
 * each row's button choice and name color.
 */
package app.lobby;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.LobbyClient;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

import java.util.Objects;

import n1.b_2;
import x1.o_2;
import z1.c_2;

class MatchListBuilder implements Runnable
{
	final PvpLobbyScreen screen;

	MatchListBuilder(PvpLobbyScreen pvpLobbyScreen)
	{
		screen = pvpLobbyScreen;
	}

	public void run()
	{
		o_2 list = screen.serverOnlineTab.getScrollPane();
		list.o();
		screen.findMatchStakeButton.setText(LocalizedText.PVP_FIND_NEW_MATCH_STAKE.localizedText());
		c_2 friendList = new c_2(AppController.getPidManager().getLobby().getFriendList());
		friendList.r();
		for(int i = 0; i < friendList.f; i++)
		{
			final LobbyClient.PlayerEntry friend = (LobbyClient.PlayerEntry)friendList.get(i);
			b_2 typeColor = b_2.i;
			if(friend.getDonId() < 1)
				continue;
			if(friend.equals(screen.selectedMatch))
				typeColor = b_2.F;
			String levelText = String.valueOf(friend.getLevel());
			// Badge texture and C0 values follow the digit count: level 7 gets CIR1 and 14 by 14,
			// level 42 gets CIR2 and 20 by 14, and level 100 gets CIR2 and 28 by 14.
			StyledLabel levelCircle = new StyledLabel(levelText, FontStyle.GAME, 13F, b_2.i, (levelText.length() > 1 ? TextureAsset.CIR2 : TextureAsset.CIR1).getTexture());
			levelCircle.p0(b_2.y);
			levelCircle.setUnderlined(false);
			if(levelText.length() > 2)
				levelCircle.C0(28F, 14F);
			else
			if(levelText.length() > 1)
				levelCircle.C0(20F, 14F);
			else
				levelCircle.C0(14F, 14F);
			// Both sides get (30 − M()) / 2, so a badge whose M() is 20 gets 5 and 5, which add up
			// with it to 30.
			list.P1((30F - levelCircle.M()) / 2F).s1(levelCircle).m((30F - levelCircle.M()) / 2F);
			// Without a master name the row shows the name plus the ID, e.g. "abc (42)".
			String dispName = friend.getMasterName() == null || friend.getMasterName().length() <= 0 ? (new StringBuilder()).append(friend.getName()).append(" (").append(friend.getDonId()).append(")").toString() : friend.getMasterName();
			TextLabel nameLabel = new TextLabel(dispName, FontStyle.GAME, 20F, typeColor);
			nameLabel.setWidth(240F);
			list.s1(nameLabel);
			String stateLabel = friend.getStateLabel();
			// State 8 replaces the state text with the server: "clanhouse7" becomes "@CH:7", while
			// the skin-test and Premium servers get fixed texts.
			if(friend.getState() == 8)
			{
				stateLabel = (new StringBuilder()).append("@").append(friend.getServer()).toString();
				stateLabel = stateLabel.replace("clanhouse", "CH:");
				if(friend.getServer().equals("clanhouseskintest"))
					stateLabel = "Testing skins";
				if(friend.getServer().equals("Premium"))
					stateLabel = LocalizedText.LOCATION_HIDDEN_SHORT.localizedText();
			}
			TextLabel stateLabel2 = new TextLabel(stateLabel, FontStyle.GAME, 20F, friend.getLeague());
			stateLabel2.setWidth(250F);
			list.s1(stateLabel2);
			Button freeMatch = new Button(TextureAsset.PVP_CALL.getTexture());
			freeMatch.C0(24F, 24F);
			freeMatch.o0(1.0F, 1.0F, 1.0F, 0.5F);
			Button easterEgg = new Button(TextureAsset.EASTER_EGG.getTexture());
			easterEgg.C0(24F, 24F);
			Button cancelMatch = new Button(TextureAsset.DONATE_CLOSE_BUTTON.getTexture());
			cancelMatch.C0(24F, 24F);
			// Premium rows get no button; for state 8 the call button shows unless this friend is
			// the selected match, which gets the cancel button instead; every other state gets the
			// easter-egg button.
			if(!Objects.equals(friend.getServer(), "Premium"))
				if(friend.getState() == 8)
				{
					if(screen.selectedMatch == null || screen.selectedMatch.getDonId() != friend.getDonId())
						list.s1(freeMatch).m(6F);
					else
						list.s1(cancelMatch).m(6F);
				} else
				{
					list.s1(easterEgg).m(6F);
				}
			cancelMatch.m(new PressFeedbackListener(this, cancelMatch));
			cancelMatch.m(new ConfirmCancelListener(this, friend));
			freeMatch.m(new AlphaFeedbackListener(this, freeMatch));
			freeMatch.m(new FreeMatchClickListener(this, friend));
			// Only state-8 rows outside the skin-test server make the location label clickable for
			// a server jump.
			if(friend.getState() == 8 && !friend.getServer().equals("clanhouseskintest"))
			{
				stateLabel2.m(new TextHighlightListener(this, stateLabel2));
				stateLabel2.m(new ServerJumpListener(this, friend));
			}
			list.R1().n(7F);
		}

		list.N1(5F);
	}
}
