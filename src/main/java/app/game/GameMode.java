/*
 * Describes one selectable game mode by its key, a display name and a description, and maps the
 * key to an icon texture. Identity rests on the key alone: equals and hashCode ignore the name and
 * the description, so two modes with the same key but different names count as equal in sets and
 * maps. getMode picks the texture by exact string match and consults app settings only for the
 * SPECIAL key. setDescription turns a small set of HTML-like tags into newlines and [RED]...[]
 * markup before storing the text. Several getters are aliases for the same two fields.
 */
package app.game;

import app.core.AppController;
import app.locale.TextureAsset;
import o1.p_2;

/**
 * The Class GameMode.
 */
public final class GameMode {
	/**
	 * The id.
	 */
	private String modeKey;
	
	/**
	 * The name.
	 */
	private String displayName;
	
	/**
	 * The description.
	 */
	private String description;
	
	/**
	 * Instantiates a new game mode.
	 *
	 * @param modeKey the id
	 * @param displayName the name
	 */
	public GameMode(String modeKey, String displayName) {
		this.modeKey = modeKey;
		this.displayName = displayName;
		// Starts as an empty string, so getDescription returns a non-null value before
		// setDescription is ever called.
		this.description = "";
	}
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getModeKey() {
		return modeKey;
	}
	
	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public p_2 getMode() {
		// Keys are matched exactly and case-sensitively, so "pvp" or " PVP" fall through to the
		// MODE_NEW default. A null key throws NullPointerException here, although equals and
		// hashCode accept null.
		if (modeKey.equals("PVP")) {
			return TextureAsset.MODE_PVP.getTexture();
		} else if (modeKey.equals("FFA")) {
			return TextureAsset.MODE_FFA.getTexture();
		}else if (modeKey.equals("FASTFOOD")) {
			return TextureAsset.MODE_FASTFOOD_FFA.getTexture();
		}else if (modeKey.equals("HARDCORE")) {
			return TextureAsset.MODE_HARDCORE_FFA.getTexture();
		}else if (modeKey.equals("MEGASPLIT")) {
			return TextureAsset.MODE_MEGA_SPLIT.getTexture();
		}else if (modeKey.equals("MEGASPLIT5K")) {
			return TextureAsset.MODE_MEGA_SPLIT_5K.getTexture();
		}else if (modeKey.equals("DUAL")) {
			return TextureAsset.MODE_DUAL.getTexture();
		}else if (modeKey.equals("TEAM")) {
			return TextureAsset.MODE_TEAM.getTexture();
		}else if (modeKey.equals("CRAZYSPLIT")) {
			return TextureAsset.MODE_CRAZY_SPLIT.getTexture();
		}else if (modeKey.equals("EXPERIMENTAL")) {
			return TextureAsset.MODE_EXPERIMENTAL.getTexture();
		}else if (modeKey.equals("HARDCOREEXP")) {
			return TextureAsset.MODE_HARDCORE_EXP.getTexture();
		}else if (modeKey.equals("ARENA")) {
			return TextureAsset.MODE_ARENA.getTexture();
		}else if (modeKey.equals("FATBOY-ARENA")) {
			return TextureAsset.MODE_FATBOYB_ARENA.getTexture();
		}else if (modeKey.equals("SNAKERDISH")) {
			return TextureAsset.MODE_SNAKERDISH.getTexture();
		}else if (modeKey.equals("CRAZY-FFA")) {
			return TextureAsset.MODE_CRAZY_FFA.getTexture();
		}else if (modeKey.equals("ONESHOT")) {
			return TextureAsset.MODE_ONE_SHOT.getTexture();
		}else if (modeKey.equals("DEATHMATCH")) {
			return TextureAsset.MODE_DEATHMATCH.getTexture();
		}else if (modeKey.equals("SPACE")) {
			return TextureAsset.MODE_SPACE_INVADERS.getTexture();
		}else if (modeKey.equals("ZOMBIE-FFA")) {
			return TextureAsset.MODE_ZOMBIE.getTexture();
		}else if (modeKey.equals("VIRUSWARSFFA")) {
			return TextureAsset.MODE_VIRUS_WARS.getTexture();
		}else if (modeKey.equals("KRAKEN")) {
			return TextureAsset.MODE_KRAKEN.getTexture();
		}else if (modeKey.equals("BLACKHOLE")) {
			return TextureAsset.MODE_BLACK_HOLE.getTexture();
		}else if (modeKey.equals("EATFORSPEED")) {
			return TextureAsset.MODE_EATFORSPEED.getTexture();
		}else if (modeKey.equals("CLANHOUSE")) {
			return TextureAsset.MODE_CLANHOUSE.getTexture();
		}else if (modeKey.equals("SPECIAL")) {
		// Only SPECIAL depends on settings. With no override set and Q mode enabled it shows
		// MODE_Q, otherwise MODE_SPECIAL. The settings are read on each call, so the icon follows
		// setting changes without rebuilding the mode.
		if (!AppController.getSettings().hasSpecialModeOverride() && AppController.getSettings().isQModeEnabled()) {
			return TextureAsset.MODE_Q.getTexture();
		}
			return TextureAsset.MODE_SPECIAL.getTexture();
		}else if (modeKey.equals("BATTLEROYALE")) {
			return TextureAsset.MODE_BATTLEROYALE.getTexture();
		}else if (modeKey.equals("MINIONWARS")) {
			return TextureAsset.MODE_MINIONWARS.getTexture();
		}else if (modeKey.equals("TEAMBASEDEFEND")) {
			return TextureAsset.MODE_TEAMBASEDEFEND.getTexture();
		}else if (modeKey.equals("OVERLIMIT")) {
			return TextureAsset.MODE_OVERLIMIT.getTexture();
		}else if (modeKey.equals("EGGHUNT")) {
			return TextureAsset.MODE_EGGHUNT.getTexture();
		}else if (modeKey.equals("SUPERNOVA")) {
			return TextureAsset.MODE_SUPERNOVA.getTexture();
		}else if (modeKey.equals("SELFFEED")) {
			return TextureAsset.MODE_SELFFEED.getTexture();
			
		} else if (modeKey.equals("SNAKEHERO")) {
			return TextureAsset.MODE_SNAKEHERO.getTexture();
		}
		// Reached by any key not listed above, including an empty key.
		return TextureAsset.MODE_NEW.getTexture();
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/** The mode key, e.g. "PVP". */
	public String getName() {
		// getName, b and getModeKey all return the key. getLabel returns the display name, and
		// getIcon returns the same texture as getMode.
		return modeKey;
	}

	public String b() {
		return modeKey;
	}

	public String getLabel() {
		return displayName;
	}

	public p_2 getIcon() {
		return getMode();
	}

	/** The session's mode kinds, as callers compare the session's kind with them. */
	public static final class Kind {
		public static final GameMode2.GameMode SNAKEHERO = GameMode2.GameMode.SNAKEHERO;

		private Kind() {
		}
	}
	
	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		// Replace <br/> with newline
		description = description.replaceAll("(?i)<br */?>", "\n");
		
		// Replace colored <span style="color:...;"> elements with [RED]...[]
		description = description.replaceAll("<span\\s+[^>]*style=(['\"])color:(.*?);\\1[^>]*>(.*?)</span>", "[RED]$3[]");
		
		// The <br> pass runs first, and because . in the span pattern does not match newlines, a
		// span whose text held a <br> is left unconverted. For example, "A<BR />B" becomes "A\nB",
		// and <span style='color:green;'>Hot</span> becomes [RED]Hot[]. The captured color is
		// discarded, and the closing quote must match the opening one. A null argument throws
		// NullPointerException at the first replaceAll.
		this.description = description;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GameMode other = (GameMode)obj;
		// Two modes with null keys count as equal. Otherwise the keys are compared with
		// String.equals.
		if (modeKey == null) {
			if (other.modeKey != null)
				return false;
		} else if (!modeKey.equals(other.modeKey))
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null key hashes to 31 (31 * 1 + 0). Otherwise the result is 31 plus the key's hash, so
		// equal keys give equal hashes, as equals requires.
		result = prime * result + ((modeKey == null) ? 0 : modeKey.hashCode());
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The description is printed after its tag conversion, so the result can contain newlines.
		return "GameMode [id=" + modeKey + ", name=" + displayName + ", description=" + description + "]";
	}
	
}
