/*
 * Draws a dark box with a status label and a progress bar, then updates both every frame from
 * three replay sources. While a session list is requested, it shows a listing text and an empty
 * bar; otherwise the bar and text follow ReplayReceiver's percent.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.TextLabel;
import n1.b_2;
import replay.ReplayManager2;
import replay.ReplayReceiver;
import replay.SessionList;
import v1.j_2;

/** Status bar showing replay listing and download progress; removes itself when nothing is in progress. */
public final class ReplayProgressPanel extends j_2 {
	private final n1.j_2 screen = AppController.getVideoInfo().getVirtualSize();
	private TextLabel statusLabel;
	private Button progressFill;
	private float maxWidth;

	public ReplayProgressPanel() {
		buildLayout();
	}

	private void buildLayout() {
		o();
		float width = 560.0F;
		float height = 120.0F;
		float x = screen.a.e - width / 2.0F;
		float y = screen.a.f + screen.k / 2.0F - height - 140.0F;
		Button back = new Button(TextureAsset.WHITE_PIXEL.getTexture(), x, y);
		back.C0(width, height);
		back.o0(0.07F, 0.09F, 0.13F, 1.0F);
		S0(back);
		statusLabel = new TextLabel(LocalizedText.REPLAY_DOWNLOADING.localizedText(), FontStyle.MENU, 26.0F, b_2.e, x, height + y - 34.0F);
		statusLabel.H0(width);
		statusLabel.setAlign(1);
		S0(statusLabel);
		// The bar is inset by 30 on each side: 560 - 60 = 500.
		maxWidth = width - 60.0F;
		float barX = x + 30.0F;
		float barY = y + 30.0F;
		Button barBg = new Button(TextureAsset.WHITE_PIXEL.getTexture(), barX, barY);
		barBg.C0(maxWidth, 26.0F);
		barBg.o0(1.0F, 1.0F, 1.0F, 0.25F);
		S0(barBg);
		progressFill = new Button(TextureAsset.WHITE_PIXEL.getTexture(), barX, barY);
		progressFill.C0(0.0F, 26.0F);
		progressFill.p0(Palette.BLUE_DARK);
		S0(progressFill);
	}

	@Override
	public void j(float delta) {
		super.j(delta);
		// When none of the three is active, f0 runs and the rest of the frame update is skipped.
		if (!ReplayReceiver.isActive() && !ReplayManager2.isLoading() && !SessionList.isRequested()) {
			f0();
			return;
		}
		if (SessionList.isRequested()) {
			progressFill.H0(0.0F);
			statusLabel.setText(LocalizedText.REPLAY_LISTING.localizedText());
		} else {
			int percent = ReplayReceiver.progressPercent();
			// Example: 40% of 500 gives a fill 200 units wide.
			progressFill.H0(maxWidth * percent / 100.0F);
			statusLabel.setText(LocalizedText.REPLAY_DOWNLOADING.localizedText() + "   " + percent + "%");
		}
	}
}
