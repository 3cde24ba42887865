package app.model;

import app.core.AppController;
import app.locale.LocalizedText;

/**
 * Holds one bonus card, filled through setters; several setters are aliases that store into the
 * same fields as the plain ones. The text getters pick the Russian or English field from the
 * AppController settings on every call, so a language change shows up without rebuilding the
 * object. getDescription, getTitle, getExtra and getExtraTitle turn a null or empty result into a
 * single space; getName returns the stored value as it is.
 */
public class BonusData {
	private int bid;
	private String type;
	private String nameRu;
	private String nameEn;
	private String descRu;
	private String descEn;
	/**
	 * weight, var2 and var3 are set but read only by toString.
	 */
	private int weight;
	private String color;
	private String skinTitle;
	private int var1;
	private int var2;
	private int var3;
	private String extraEn;
	private String extraRu;
	private String extraTitleEn;
	private String extraTitleRu;
	private String titleEn;
	private String titleRu;
	/**
	 * Set through setCount or setBuffSize; getDescription appends it when it is positive.
	 */
	private long count;

	public void setExtraTitleRu (String extraTitleRu) {
		this.extraTitleRu = extraTitleRu;
	}

	public void setVar3 (int var3) {
		this.var3 = var3;
	}

	public void setWeight (int weight) {
		this.weight = weight;
	}
	// ##############################################################################

	public int getBid () {
		return bid;
	}

	public String getColor () {
		return color;
	}

	/**
	 * Uses English by default and Russian when the setting is RU. Example: descEn "Speed" with
	 * count 3 gives "Speed (3)"; with count 0 it stays "Speed".
	 */
	public String getDescription () {
		String description;
		description = descEn;
		if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
			description = descRu;
		}
		if ( count> 0 ) {
			description = description+ " ("+count+")";
		}
		if (description == null) description = " ";
		if (description.isEmpty()) description = " ";
		return description;
	}
	public String getTitle () {
		String title;
		title = titleEn;
		if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
			title = titleRu;
		}
		if (title == null) title = " ";
		if (title.isEmpty()) title = " ";
		return title;
	}
	public String getName () {
		String name;
		name = nameEn;
		if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
			name = nameRu;
		}
		return name;
	}

	public String getSkinTitle () {
		return skinTitle;
	}

	public String getType () {
		return type;
	}

	public int getVar1 () {
		return var1;
	}
	public String getExtra () {
		String extra;
		extra = extraEn;
		if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
			extra = extraRu;
		}
		if (extra == null) extra = " ";
		if (extra.isEmpty()) extra = " ";
		return extra;
	}
	public String getExtraTitle () {
		String extraTitle;
		extraTitle = extraTitleEn;
		if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
			extraTitle = extraTitleRu;
		}
		if (extraTitle == null) extraTitle = " ";
		if (extraTitle.isEmpty()) extraTitle = " ";
		return extraTitle;
	}
	// ##############################################################################

	public void setBid (int bid) {
		this.bid = bid;
	}

	public void setCount (long count) {
		this.count = count;
	}

	public void setColor (String color) {
		this.color = color;
	}

	public void setDescriptionEn (String descriptionEn) {
		this.descEn = descriptionEn;
	}
	public void setDescriptionRu (String descriptionRu) {
		this.descRu = descriptionRu;
	}
	public void setTitleEn (String titleEn) {
		this.titleEn = titleEn;
	}
	public void setTitleRu (String titleRu) {
		this.titleRu = titleRu;
	}
	public void setNameEn (String nameEn) {
		this.nameEn = nameEn;
	}
	public void setNameRu (String nameRu) {
		this.nameRu = nameRu;
	}
	public void setSkinTitle (String skinTitle) {
		this.skinTitle = skinTitle;
	}

	public void setType (String type) {
		this.type = type;
	}

	public void setVar1 (int var1) {
		this.var1 = var1;
	}
	public void setExtraEn (String extraEn) {
		this.extraEn = extraEn;
	}
	public void setExtraRu (String extraRu) {
		this.extraRu = extraRu;
	}

	public void setVar2 (int var2) {
		this.var2 = var2;
	}

	public void setExtraTitleEn (String extraTitleEn) {
		this.extraTitleEn = extraTitleEn;
	}

	// names the account's JSON reader uses: var1text is the card's big text, var2text the line below it,
	// endtext the title shown once the card is chosen, buffsize the count added to the description
	public void setVar1TextEn (String text) {
		setExtraEn(text);
	}

	public void setVar1TextRu (String text) {
		setExtraRu(text);
	}

	/**
	 * var2text is stored as extraTitle, and endtext below as title, so getExtraTitle and getTitle
	 * return them; var1text above is returned by getExtra.
	 */
	public void setVar2TextEn (String text) {
		setExtraTitleEn(text);
	}

	public void setVar2TextRu (String text) {
		setExtraTitleRu(text);
	}

	public void setEndTextEn (String text) {
		setTitleEn(text);
	}

	public void setEndTextRu (String text) {
		setTitleRu(text);
	}

	public void setDescEn (String text) {
		setDescriptionEn(text);
	}

	public void setDescRu (String text) {
		setDescriptionRu(text);
	}

	public void setBuffSize (long buffSize) {
		setCount(buffSize);
	}

	/**
	 * Returns the same value as getVar1.
	 */
	public int getValue () {
		return var1;
	}

	/**
	 * Leaves out the extra, title and count fields.
	 */
	@Override
	public String toString () {
		return "BonusData{" + "bid=" + bid + ", type='" + type + '\'' + ", nameRu='" + nameRu + '\'' + ", nameEn='" + nameEn + '\'' + ", descRu='" + descRu + '\'' + ", descEn='" + descEn + '\'' + ", weight=" + weight + ", color='" + color + '\''
			+ ", skinTitle='" + skinTitle + '\'' + ", var1=" + var1 + ", var2=" + var2 + ", var3=" + var3 + '}';
	}
}
