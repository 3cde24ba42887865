/*
 * Modal window that shows the stickers of one set. When it is constructed without a set, it shows
 * the set looked up by PlayerShip.getLevel(), and clicking a sticker there sends its position. Q0
 * rebuilds a title bar, a list panel and a full-screen glow that dismisses the window on click.
 * The list panel's height depends on whether a parent node is shown in its footer. act repeats the
 * same position formulas every frame, so the window follows changes in screenLayout.
 */
package app.menu;

import app.cell.PlayerShip;
import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.ServerList;
import app.model.Sticker;
import app.model.StickerSet;
import app.login.GamePacketHandler;
import app.ui.Button;
import app.ui.StyledLabel;
import n1.b_2;
import n1.j_2;
import o1.p_2;
import v1.f_2;
import v1.k_2;
import y1.d_2;

public final class StickerSetScreen
            extends v1.j_2
{

	protected final j_2 screenLayout = AppController.getVideoInfo().getScreenSize();
	protected StickerSet stickerSet;
	protected StyledLabel titleLabel;
	protected f_2 parentNode;
	protected Button listPanel;
	protected Button footerPanel;
	protected Button glowPanel;


	public StickerSetScreen(StickerSet set, f_2 parent)
	{
		this.stickerSet = set;
		this.parentNode = parent;
		buildLayout();
	}

	/** Closes this window. */
	public boolean dismiss() {
		return remove();
	}

	/** Builds the view again (the toFront override, Q0, holds the body). */
	public void buildLayout() {
		Q0();
	}

	@Override
	public void Q0()
	{
		super.Q0();
		clearChildren();
		String title;
		// A title of the form "A / B" shows B, or A when the language is RU.
		if (stickerSet == null)
		{
			title = LocalizedText.STICKERS.localizedText();
		}
		else
		{
			title =
						stickerSet.getTitle();
			if (title.contains(" / "))
			{
				String[] parts =
							title.split(
										" / ");
				title =
							parts[1];
				if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU)
				{
					title = parts[0];
				}
			}
		}
		int contentHeight;
		// The content height is 410 without a parent node; otherwise it is the node's height plus
		// 430, so a node 60 high gives 490. act repeats this calculation.
		if (parentNode == null)
		{
			contentHeight = 410;
		}
		else
		{
			contentHeight = (int)parentNode.getHeight() + (505 - 75);
		}
		p_2 windowTexture =
					TextureAsset.WINDOW1.getTexture();
		float startX =
					screenLayout.a.e - windowTexture.getWidth() / 2;
		// The title bar is centred horizontally on screenLayout.a.e with its bottom contentHeight
		// / 2 above screenLayout.a.f, and the list panel hangs directly below it.
		float startY =
					screenLayout.a.f + contentHeight / 2;
		titleLabel =
					new StyledLabel(
								title,
								FontStyle.MENU,
								40.0f,
								b_2.TEXT,
								windowTexture,
								startX,
								startY);
		p_2 panelTexture =
					TextureAsset.WINDOW2.getTexture();
		startX =
					screenLayout.a.e - TextureAsset.WINDOW2.getTexture().getWidth() / 2;
		startY =
					titleLabel.getY() - contentHeight;
		listPanel =
					new Button(panelTexture, startX, startY);
		listPanel.setHeight(contentHeight);
		p_2 footerTexture =
					TextureAsset.WINDOW3.getTexture();
		startX = 0;
		// The footer is a child of the list panel and sits just below the panel's bottom edge.
		startY =
					-TextureAsset.WINDOW3.getTexture().getHeight();
		footerPanel =
					new Button(footerTexture, startX, startY);
		p_2 blurTexture =
					TextureAsset.GLOW.getTexture();
		startX = 0 - 100;
		startY = 0 - 100;
		glowPanel =
					new Button(blurTexture, startX, startY);
		glowPanel.setSize(screenLayout.j + 200, screenLayout.k + 200);
		glowPanel.setColor(b_2.GLOW);
		addActor(glowPanel);
		addActor(titleLabel);
		addActor(listPanel);
		listPanel.addActor(footerPanel);
		if (parentNode != null)
		{
			// The parent node sits at the horizontal middle of the list panel's width, 30 up,
			// inside the footer.
			parentNode.setPositionAligned(listPanel.getWidth() / 2.0f, 30.0f, 4);
			footerPanel.addActor(parentNode);
		}
		// The "..." marker near the title's right edge appears only in the view without a set and
		// only for logged-in players. The title click that opens the purchase dialog uses the same
		// condition.
		if (stickerSet == null)
		{
			if (AppController.getProfile().isLoggedIn())
			{
				float dotsX = titleLabel.getWidth() - 40.0f;
				float dotsY = 33.0f;
				StyledLabel label =
							new StyledLabel(
										"...",
										FontStyle.MENU,
										40.0f,
										b_2.TEXT,
										(p_2)null,
										dotsX,
										dotsY);
				titleLabel.addActor(label);
			}
		}
		glowPanel.addListener(new d_2()
		{
			public void clicked(k_2 event, float x, float y)
			{
				dismiss();
			};
		});
		titleLabel.addListener(new d_2()
		{
			public void clicked(k_2 event, float x, float y)
			{
				if (stickerSet == null)
				{
					if (AppController.getProfile().isLoggedIn())
					{
						dismiss();
						AppController.getDialogs().openPurchaseDialog();
					}
				}
			};
		});
		listPanel.addListener(new d_2()
		{
			public void clicked(k_2 event, float x, float y)
			{
			};
		});
		footerPanel.addListener(new d_2()
		{
			public void clicked(k_2 event, float x, float y)
			{
			};
		});
		ServerList all = AppController.getAccountManager();
		// Without a set, the player's level picks which set to show. When getGame returns null,
		// the window keeps the title chosen above and shows no stickers.
		int id = stickerSet != null ? stickerSet.getId() : PlayerShip.getLevel();
		StickerSet set = all.getGame(id);
		if (set != null)
		{
			String setTitle =
						set.getTitle();
			if (setTitle.contains(" / "))
			{
				String[] parts =
							setTitle.split(
										" / ");
				setTitle =
							parts[1];
				if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU)
				{
					setTitle = parts[0];
				}
			}
			// The title of the looked-up set replaces the one chosen above, using the same "A / B"
			// rule.
			titleLabel.setText(setTitle);
			Sticker[] stickers =
						set.getStickers();
			if (stickers != null)
			{
				int index = 0;
				float x = 0.0f;
				float y = 0.0f;
				while (index < stickers.length)
				{
					Sticker sticker =
								stickers[index];
					p_2 texture =
								sticker.loadImage();
					// Three columns at x 55, 225 and 395, with rows 160 apart counted down from
					// the top. With a content height of 410, the first two rows sit at y 245 and
					// 85.
					x =
								(index % 3) * (150 + 20) + 80 - 25;
					y =
								contentHeight - (index / 3) * (150 + 10) - 150 - 15;
					Button button =
								new Button(texture, x, y);
					button.setSize(150, 150);
					button.setTextureLoader(new Runnable()
					{
						public void run()
						{
							button.setTexture(sticker.loadImage());
						};
					});
					listPanel.addActor(button);
					index++;
					if (stickerSet == null)
					{
						// pos is taken after the increment, so the command receives a 1-based
						// position: the first sticker sends 1.
						int pos = index;
						button.setOnClick(new Runnable()
						{
							public void run()
							{
								GamePacketHandler.sendCommandMinus7(pos);
								dismiss();
							}
						});
					}
					else
					{
						button.addListener(new d_2()
						{
							public void clicked(k_2 event, float x, float y)
							{
							};
						});
					}
				}
			}
		}
	}

	@Override
	public void act(float delta)
	{
		// Reapplies Q0's placement every frame. The title is moved before the list panel because
		// the panel's Y is computed from the title's new Y.
		super.act(delta);
		int contentHeight;
		if (parentNode == null)
		{
			contentHeight = 410;
		}
		else
		{
			contentHeight = (int)parentNode.getHeight() + (505 - 75);
		}
		if (glowPanel != null)
		{
			glowPanel.setPosition(0 - 100, 0 - 100);
			glowPanel.setSize(screenLayout.j + 200, screenLayout.k + 200);
		}
		if (titleLabel != null)
		{
			titleLabel.setPosition(
						screenLayout.a.e - TextureAsset.WINDOW1.getTexture().getWidth() / 2,
						screenLayout.a.f + contentHeight / 2);
		}
		if (listPanel != null)
		{
			listPanel.setPosition(
						screenLayout.a.e - TextureAsset.WINDOW2.getTexture().getWidth() / 2,
						titleLabel.getY() - contentHeight);
		}
		if (footerPanel != null)
		{
			footerPanel.setPosition(0, -TextureAsset.WINDOW3.getTexture().getHeight());
		}
	}

}
