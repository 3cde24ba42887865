/*
 * Lists the profile's sticker sets in a three-column grid on a SearchListScreen, with a
 * placeholder set of id 0 placed first. Picking a cell passes that set to the
 * StickerSelectListener and then dismisses the screen.
 */
package app.menu;

import app.core.AppController;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.StickerSet;
import app.ui.Button;
import z1.c_2;

public final class StickerSetGrid
            extends SearchListScreen
{

	private StickerSelectListener listener;


	public StickerSetGrid(StickerSelectListener listener)
	{
		super(LocalizedText.STICKER_SETS, false);
		this.listener = listener;
	}

	/** The grid without a caller's listener: picking a set only closes it. */
	public StickerSetGrid()
	{
		this(new StickerSelectListener()
		{
			public void onStickerSelected(StickerSet stickerSet)
			{
			}
		});
	}

	@Override
	protected void populateList()
	{
		c_2 stickerSets =
					new c_2(AppController.getProfile().getStickerSets());
		// The placeholder has id 0 and sits at index 0. It is drawn with the circled-blob texture
		// and is passed to the listener like any other set.
		stickerSets.insert(0, new StickerSet("", 0, 0));
		Button gridRow = null;
		for (int i = 0; i < stickerSets.size; i++)
		{
			final StickerSet set =
						(StickerSet)stickerSets.get(i);
			// A new row, 140 high, starts at every third set. Index 0 always starts one, so
			// gridRow is set before the first addActor. Cells sit at x 77, 247 and 417 (cellIndex
			// * 170 + 77).
			int cellIndex = i % 3;
			if (cellIndex == 0)
			{
				gridRow =
							new Button(
										TextureAsset.SPINNER2.getTexture(),
										screenLayout.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
										0.0f);
				gridRow.setHeight(140);
				searchList.addRow(gridRow);
				searchList.invalidate();
			}
			float startX =
						cellIndex * (150 + 20) + 77;
			float startY = 7;
			final Button stickerButton =
						new Button(set.loadIcon(), startX, startY);
			if (set.getId() == 0)
			{
				stickerButton.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
			}
			stickerButton.setSize(128, 128);
			// The loader swaps in the icon that the skin manager returns for the set's icon id.
			stickerButton.setTextureLoader(new Runnable()
			{
				public void run()
				{
					stickerButton.setTexture(AppController.getSkinManager().getStickerTexture(set.getIconId(), true));
				};
			});
			gridRow.addActor(stickerButton);
			stickerButton.setOnClick(new Runnable()
			{
				public void run()
				{
					listener.onStickerSelected(set);
					dismiss();
				}
			});
		}
	}

	public static interface StickerSelectListener
	{

		void onStickerSelected(StickerSet stickerSet);
	}

}
