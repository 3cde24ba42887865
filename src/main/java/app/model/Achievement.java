/*
 * Mutable holder for one achievement's data: numeric type, value, rank, player count, points,
 * names in two languages, a status string and a raw list of tiers. Fields are filled through
 * setters. getLocalizedName picks a name by reading the language from AppController settings at
 * call time. equals and hashCode both cover every field, tiers included, so two instances match
 * only when all their data matches.
 */
package app.model;

import app.core.AppController;
import app.locale.LocalizedText;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Achievement {

    private int type;
    private String format;
    private long value;
    private int rank;
    private int players;
    private int totalPoints;
    private String nameRu;
    private String nameEn;
    private int maxTier;
    private String status;

    /**
     * Raw list that starts empty. setTiers replaces it with the caller's own list reference, and
     * getTiers hands out that same live list, so changes made through either side are seen by this
     * object, by equals and by hashCode.
     */
    private List tiers = new ArrayList();

    /**
     * Returns nameRu when the current language setting is RU and nameEn for every other language.
     * The chosen name may be null if only the other one was set.
     */
    public String getLocalizedName() {

        String result = nameEn;

        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            result = nameRu;
        }

        return result;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameRu() {
        return nameRu;
    }

    public int getRank() {
        return rank;
    }

    public int getType() {
        return type;
    }

    /**
     * Compares all eleven fields, using Objects.equals for the strings and the tiers list, so two
     * null names count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Achievement that = (Achievement) o;
        return type == that.type &&
                value == that.value &&
                rank == that.rank &&
                players == that.players &&
                totalPoints == that.totalPoints &&
                maxTier == that.maxTier &&
                Objects.equals(format, that.format) &&
                Objects.equals(nameRu, that.nameRu) &&
                Objects.equals(nameEn, that.nameEn) &&
                Objects.equals(tiers, that.tiers) &&
                Objects.equals(status, that.status);
    }

    public long getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }

    public int getMaxTier() {
        return maxTier;
    }

    /**
     * Hashes the same fields equals compares, so an instance whose fields or tier list change
     * after it is put in a hash-based collection will no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, format, value, rank, players, totalPoints, nameRu, nameEn, maxTier, tiers, status);
    }

    public String getStatus() {
        return status;
    }

    public List getTiers() {
        return tiers;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setNameEn(String achievementNameEn) {
        this.nameEn = achievementNameEn;
    }

    public void setNameRu(String achievementNameRu) {
        this.nameRu = achievementNameRu;
    }

    public void setPlayers(int achievementPlayers) {
        this.players = achievementPlayers;
    }

    public void setRank(int achievementRank) {
        this.rank = achievementRank;
    }

    public void setType(int achievementType) {
        this.type = achievementType;
    }

    public void setValue(long achievementValue) {
        this.value = achievementValue;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMaxTier(int maxPossibleTier) {
        this.maxTier = maxPossibleTier;
    }

    /**
     * Alias that writes the same maxTier field as setMaxTier.
     */
    public void setMaxPossibleTier(int maxPossibleTier) {
        setMaxTier(maxPossibleTier);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Achievement{" +
                "achievementType=" + type +
                ", format='" + format + '\'' +
                ", achievementValue=" + value +
                ", achievementRank=" + rank +
                ", achievementPlayers=" + players +
                ", totalPoints=" + totalPoints +
                ", achievementNameRu='" + nameRu + '\'' +
                ", achievementNameEn='" + nameEn + '\'' +
                ", maxPossibleTier=" + maxTier +
                ", tiers=" + tiers +
                ", status='" + status + '\'' +
                '}';
    }

    public void setTiers(List tiers) {
        this.tiers = tiers;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
