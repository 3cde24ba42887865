/*
 * Builds a PvP point exchange dialog: a panel over an oversized backdrop, with a message, buttons
 * and, when the player has points, a row of preset amounts to convert. Field initialisers read the
 * balance once as text before the constructor body runs, and Q0 builds every widget from that
 * captured value. The layout branches on whether the balance is "0". For a positive balance,
 * choosing an affordable amount fills in the commission and total labels and sets the agree
 * button's handler. That handler asks for confirmation before the amount goes to the skin loader's
 * X0. Clicking the backdrop runs onClose when one was supplied.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import v1.j_2;
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;
import x1.Skin;
import y1.d_2;
import java.util.ArrayList;
import java.util.List;

public class PvpExchangeDialog extends j_2
{
	protected Button glowImage;
	protected Button panel;
	protected TextLabel balanceLabel;
	protected TextLabel descriptionLabel;
	protected StyledLabel exchangeButton;
	protected StyledLabel laterButton;
	protected StyledLabel agreeButton;

	protected ScrollPane scrollPane;
	protected TextLabel commissionLabel;
	protected TextLabel totalLabel;

	/**
	 * Despite its name this holds the virtual screen size used to place the backdrop and panel;
	 * inside the long-message branch of Q0 a local Skin variable with the same name hides it.
	 */
	protected final n1.j_2 skin = AppController.getVideoInfo().getVirtualSize();
	protected CharSequence sellText = (LocalizedText.PVP_SELL_PVP_BALANCE.localizedText());
	protected CharSequence messageText = "";
	/**
	 * Captured as text when the object is built and not re-read; later code compares it with the
	 * string "0" or parses it back to an int.
	 */
	protected CharSequence balance = String.valueOf(AppController.getPidManager().getSkinLoader().getBalance());
	protected CharSequence currencyName = AppController.getProfile().getBalance();
	protected Runnable onOpen;
	protected Runnable onNextTime;
	protected Runnable onClose;

	public PvpExchangeDialog(Runnable onOpen, Runnable onNextTime, Runnable onClose)
	{
		this.onOpen = onOpen;
		this.onNextTime = onNextTime;
		this.onClose = onClose;

		Q0();

		if (onClose == null) {
			F0(Touchable.disabled);
		}
	}

	@Override
	public void Q0()
	{
		super.Q0();

		o();

		if (balance.equals("0")) {
			messageText = LocalizedText.PVP_NO_PVP_PTS.localizedText();
		} else {
			messageText = (LocalizedText.PVP_YOUR_PVP_BALANCE.localizedText() + balance + ".\n" + LocalizedText.PVP_HOW_MUCH_TO_CONVERT_PVP.localizedText());
		}

		glowImage = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
		// The backdrop starts at -100,-100 and is 200 larger than the virtual size in each
		// dimension, so it overhangs every screen edge by 100.
		glowImage.C0(skin.j + 200, skin.k + 200);
		glowImage.p0(b_2.i);

		panel = new Button(TextureAsset.PANEL.getTexture(), (skin.a.e - (TextureAsset.PANEL.getTexture().b() / 2)), (skin.a.f - 270));

		balanceLabel = new TextLabel(sellText, FontStyle.MENU, 40f, b_2.e, (TextureAsset.PANEL.getTexture().b() / 2), (TextureAsset.PANEL.getTexture().a() - 63));
		balanceLabel.setAlign(1);
		balanceLabel.setWrap(true);
		balanceLabel.I0(0);
		balanceLabel.H0(panel.M());

		String yesButtonText = LocalizedText.PVP_YES_EXCHANGE.localizedText();

		// The same string test as above picks the button wording, so a zero balance offers buying
		// points instead of exchanging.
		if (balance.equals("0")) {
			yesButtonText = LocalizedText.PVP_WANNA_BUY_PTS.localizedText();
		}

		exchangeButton = new StyledLabel(yesButtonText, FontStyle.MENU, 30.0f, b_2.e, TextureAsset.GREEN_BUTTON.getTexture(),
			((TextureAsset.PANEL.getTexture().b() / 2) - (TextureAsset.RED_BUTTON.getTexture().b() / 2)), (130));

		laterButton = new StyledLabel(LocalizedText.PVP_NEXT_TIME.localizedText(), FontStyle.MENU, 30.0f, b_2.e, TextureAsset.RED_BUTTON.getTexture(),
			((TextureAsset.PANEL.getTexture().b() / 2) - (TextureAsset.BLUE_BUTTON.getTexture().b() / 2) - 20), (25));

		agreeButton = new StyledLabel(LocalizedText.PVP_AGREE.localizedText(), FontStyle.MENU, 30.0f, b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture(),
			((TextureAsset.PANEL.getTexture().b() / 2) - (TextureAsset.BLUE_BUTTON.getTexture().b() / 2) - 20), (95));

		laterButton.r0(65);
		agreeButton.r0(65);

		agreeButton.H0(laterButton.M());

		panel.S0(balanceLabel);
		panel.S0(exchangeButton);
		panel.S0(laterButton);
		panel.S0(agreeButton);

		commissionLabel = new TextLabel(LocalizedText.PVP_COMMISSION.localizedText(), FontStyle.MENU, 32, Palette.BLUE_LIGHT, 35, (TextureAsset.PANEL.getTexture().a() - 220));
		totalLabel = new TextLabel(LocalizedText.PVP_TOTAL.localizedText(), FontStyle.MENU, 32, Palette.RED_DARK, 35, (TextureAsset.PANEL.getTexture().a() - 220));

		panel.S0(commissionLabel);
		panel.S0(totalLabel);

		totalLabel.G0(false);
		commissionLabel.G0(false);
		agreeButton.G0(false);

		if (!balance.equals("0")) {
			List<String> pointsList = new ArrayList<String>();
			exchangeButton.G0(false);
			int rBalance = Integer.parseInt((String.valueOf(balance)));
			// Ninety percent of the balance; the bracket slots use it rounded, while the optional
			// sixth slot truncates it.
			double d = (rBalance * 0.9);
			String priceWithCommision = String.valueOf(Math.round(d));
			// Fixed point amounts, replaced by 90% of the balance where that falls inside a step
			pointsList.add(String.valueOf(10));

			// Worked example for balance 20: 10, then 15 (20 is outside 11..16), then 18 (inside
			// 18..26), then 35, then 50, and no sixth slot because 20 is not above 56.
			if (rBalance < 17 && rBalance > 10) {
				pointsList.add(String.valueOf(priceWithCommision));
			} else {
				if (rBalance == 17) {
					pointsList.add(String.valueOf(14));
				} else {
					pointsList.add(String.valueOf(15));
				}
			}

			if (rBalance < 27 && rBalance > 17) {
				pointsList.add(String.valueOf(priceWithCommision));
			} else {
				if (rBalance == 27) {
					pointsList.add(String.valueOf(24));
				} else {
					pointsList.add(String.valueOf(25));
				}
			}

			// The lower bound is exclusive at 28, so a balance of exactly 28 takes neither
			// branch's special value and gets 35 here and 25 in the slot above.
			if (rBalance < 38 && rBalance > 28) {
				pointsList.add(String.valueOf(priceWithCommision));
			} else {
				if (rBalance == 38) {
					pointsList.add(String.valueOf(34));
				} else {
					pointsList.add(String.valueOf(35));
				}
			}

			if (rBalance < 55 && rBalance > 39) {
				pointsList.add(String.valueOf(priceWithCommision));
			} else {
				pointsList.add(String.valueOf(50));
			}

			// Only balances of 57 or more get a sixth amount; for 100 it is 90, whose commission
			// of 9 gives a total of 99.
			if (rBalance > 56) {
				pointsList.add(String.valueOf((int)d));
			}

			commissionLabel.G0(true);
			commissionLabel.setAlign(16);
			commissionLabel.K0(220);
			commissionLabel.I0(-40);
			commissionLabel.setText(LocalizedText.PVP_COMMISSION.localizedText() + " __");

			totalLabel.G0(true);
			totalLabel.setAlign(16);
			totalLabel.K0(180);
			totalLabel.I0(-40);
			totalLabel.setText(LocalizedText.PVP_TOTAL.localizedText() + " __");

			totalLabel.H0(panel.M());
			commissionLabel.H0(panel.M());

			for ( int i = 0; i < pointsList.size(); i++)
			{
				String points = pointsList.get(i);
				// Buttons sit 77 units apart from x 76, so five amounts span 76 to 384 and a sixth
				// lands at 461.
				StyledLabel currentPointButton = new StyledLabel(points, FontStyle.MENU, 24, b_2.e, TextureAsset.BACK_BUTTON.getTexture(), ((i * 77)  + 76), 260);
				currentPointButton.C0(60, 60);

				panel.S0(currentPointButton);

				// A 10% commission is added on top of the chosen amount
				int currentBalance = Integer.parseInt(String.valueOf(balance));
				int currentPoints = Integer.parseInt(points);
				// Commission is rounded half up: 15 points gives round(1.5) = 2 and a total of 17.
				int commission = (int)Math.round(currentPoints * 0.1);
				int total = (currentPoints + commission);

				// An amount whose total exceeds the balance gets the gray texture and no click
				// handler; for balance 20, the amounts 35 (total 39) and 50 (total 55) end up
				// here.
				if (total > currentBalance) {
					currentPointButton.setTexture(TextureAsset.BACK_GRAY_BUTTON.getTexture());
				} else {
					// Each click replaces the agree button's handler, so the amount converted is
					// the last one clicked.
					currentPointButton.setOnClick(new Runnable(){
						public void run()
						{
							commissionLabel.setText("+ " + LocalizedText.PVP_COMMISSION.localizedText() + " " + commission);
							commissionLabel.I0(-40);
							totalLabel.setText("= " + LocalizedText.PVP_TOTAL.localizedText() + " " + total);
							totalLabel.I0(-40);

							agreeButton.G0(true);
							agreeButton.setText((LocalizedText.PVP_AGREE.localizedText() + " " + "(" + String.valueOf(points) + LocalizedText.PVP_PTS.localizedText() + ")"));
							agreeButton.setOnClick(new Runnable(){
								public void run()
								{
									// Conversion happens only after this confirmation; choosing no
									// only closes the choice dialog.
									AppController.getDialogs().showChoice(LocalizedText.PVP_CONVERT_TITLE.localizedText(),
										null, LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), new Runnable() {
											public void run()
											{
												// Only the chosen amount is passed here; the
												// commission and total shown to the player are not.
												AppController.getPidManager().getSkinLoader().X0(Integer.parseInt(points));
												AppController.getDialogs().closeChoice();
												AppController.getDialogs().b1();
												AppController.getPidManager().getSkinLoader().logMessage(LocalizedText.PVP_CONVERT_START.localizedText(), 2);
										}}, new Runnable() {
											public void run()
											{
												AppController.getDialogs().closeChoice();
										}}, null
									);
								}
							});
						}
					});
				}
			}
		}

		// Messages over 100 characters go into a vertically scrolling pane inside the panel;
		// shorter non-empty ones become a fixed label, and a null or empty one falls through to
		// the last branch.
		if (messageText != null && messageText.length() > 100) {
			descriptionLabel = new TextLabel(messageText,  FontStyle.MENU, 28, Palette.GREEN_MID, 0, 0);
			descriptionLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);

			// This local shadows the virtual-size field, so skin here means the Skin that supplies
			// the knob texture.
			Skin skin = new Skin();

			skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());

			ScrollPane.ScrollPaneStyle scrollpan = new ScrollPane.ScrollPaneStyle();
			scrollpan.f = (skin.h("vScrollKnob"));

			scrollPane = new ScrollPane(descriptionLabel, scrollpan);
			scrollPane.n0((30), (255), panel.M() - 55, 203);
			scrollPane.T1(true, false);
			scrollPane.M1(false);

			panel.S0(scrollPane);
		} else {
			if (messageText != null && messageText.length() > 0) {
				descriptionLabel = new TextLabel(messageText, FontStyle.MENU, 32, Palette.GREEN_MID, 35, (TextureAsset.PANEL.getTexture().a() - 220));
				descriptionLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);
				descriptionLabel.setAlign(1);
				descriptionLabel.z0(35, (TextureAsset.PANEL.getTexture().a() - 155), 8);
				panel.S0(descriptionLabel);
			} else {
				// With no message, the panel is resized and the title label is moved and
				// recoloured to fill the space.
				panel.r0(370);
				balanceLabel.K0(260);
				balanceLabel.setTextColor(Palette.GREEN_MID);
				balanceLabel.setWrap(false);
			}
		}

		// Add children
		S0(glowImage);
		S0(panel);

		// Add touch listeners
		exchangeButton.setOnClick(new Runnable(){
			public void run()
			{
				AppController.getDialogs().b1();
				AppController.getDialogs().w1();
			}
		});

		laterButton.setOnClick(new Runnable(){
			public void run()
			{
				AppController.getDialogs().b1();
			}
		});

		panel.m(new d_2(){
			public void l(k_2 event, float x, float y){
			}
		});

		// onClose is read when the backdrop is clicked, not when the listener is added, and a null
		// callback makes the click do nothing.
		glowImage.m(new d_2(){
			public void l(k_2 event, float x, float y){
				if (onClose != null) {
					onClose.run();
				}
			}
		});
	}
}
