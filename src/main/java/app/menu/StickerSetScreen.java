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
import n1.Color;
import n1.ScreenSize;
import o1.Texture;
import v1.Actor;
import v1.Group;
import v1.InputEvent;
import y1.ClickListener2;

public final class StickerSetScreen
            extends Group
{

	protected final ScreenSize screenLayout = AppController.getVideoInfo().getScreenSize();
	protected StickerSet stickerSet;
	protected StyledLabel titleLabel;
	protected Actor parentNode;
	protected Button listPanel;
	protected Button footerPanel;
	protected Button glowPanel;


	public StickerSetScreen(StickerSet set, Actor parent)
	{
		this.stickerSet = set;
		this.parentNode = parent;
		buildLayout();
	}

	@Override
	public void buildLayout()
	{
		super.buildLayout();
		clearChildren();
		String title;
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
		if (parentNode == null)
		{
			contentHeight = 410;
		}
		else
		{
			contentHeight = (int)parentNode.getHeight() + (505 - 75);
		}
		Texture windowTexture =
					TextureAsset.WINDOW1.getTexture();
		float startX =
					screenLayout.viewport.x - windowTexture.getWidth() / 2;
		float startY =
					screenLayout.viewport.y + contentHeight / 2;
		titleLabel =
					new StyledLabel(
								title,
								FontStyle.MENU,
								40.0f,
								Color.TEXT,
								windowTexture,
								startX,
								startY);
		Texture panelTexture =
					TextureAsset.WINDOW2.getTexture();
		startX =
					screenLayout.viewport.x - TextureAsset.WINDOW2.getTexture().getWidth() / 2;
		startY =
					titleLabel.getY() - contentHeight;
		listPanel =
					new Button(panelTexture, startX, startY);
		listPanel.setHeight(contentHeight);
		Texture footerTexture =
					TextureAsset.WINDOW3.getTexture();
		startX = 0;
		startY =
					-TextureAsset.WINDOW3.getTexture().getHeight();
		footerPanel =
					new Button(footerTexture, startX, startY);
		Texture blurTexture =
					TextureAsset.GLOW.getTexture();
		startX = 0 - 100;
		startY = 0 - 100;
		glowPanel =
					new Button(blurTexture, startX, startY);
		glowPanel.setSize(screenLayout.width + 200, screenLayout.height + 200);
		glowPanel.setColor(Color.GLOW);
		addActor(glowPanel);
		addActor(titleLabel);
		addActor(listPanel);
		listPanel.addActor(footerPanel);
		if (parentNode != null)
		{
			parentNode.setPositionAligned(listPanel.getWidth() / 2.0f, 30.0f, 4);
			footerPanel.addActor(parentNode);
		}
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
										Color.TEXT,
										(Texture)null,
										dotsX,
										dotsY);
				titleLabel.addActor(label);
			}
		}
		glowPanel.addListener(new ClickListener2()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				dismiss();
			};
		});
		titleLabel.addListener(new ClickListener2()
		{
			public void clicked(InputEvent event, float x, float y)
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
		listPanel.addListener(new ClickListener2()
		{
			public void clicked(InputEvent event, float x, float y)
			{
			};
		});
		footerPanel.addListener(new ClickListener2()
		{
			public void clicked(InputEvent event, float x, float y)
			{
			};
		});
		ServerList all = AppController.getAccountManager();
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
					Texture texture =
								sticker.loadImage();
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
						button.addListener(new ClickListener2()
						{
							public void clicked(InputEvent event, float x, float y)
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
			glowPanel.setSize(screenLayout.width + 200, screenLayout.height + 200);
		}
		if (titleLabel != null)
		{
			titleLabel.setPosition(
						screenLayout.viewport.x - TextureAsset.WINDOW1.getTexture().getWidth() / 2,
						screenLayout.viewport.y + contentHeight / 2);
		}
		if (listPanel != null)
		{
			listPanel.setPosition(
						screenLayout.viewport.x - TextureAsset.WINDOW2.getTexture().getWidth() / 2,
						titleLabel.getY() - contentHeight);
		}
		if (footerPanel != null)
		{
			footerPanel.setPosition(0, -TextureAsset.WINDOW3.getTexture().getHeight());
		}
	}

}
