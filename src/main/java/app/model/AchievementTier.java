/*
 * Mutable holder for one tier of an achievement: its tier number, the required amount, a reward
 * string, an optional reward number and the points it grants. equals and hashCode compare all five
 * fields.
 */
package app.model;

import java.util.Objects;

public class AchievementTier {

    private int tier;
    private long required;
    private String reward;
    /**
     * Boxed, so it may be null; Objects.equals treats two null reward numbers as equal.
     */
    private Integer rewardNumber;
    private int points;

    public int getPoints() {
        return points;
    }

    public long getRequired() {
        return required;
    }

    public void setPoints(int tierPoints) {
        this.points = tierPoints;
    }

    /**
     * Takes the amount under the name tierValue and stores it as required, the value getRequired
     * returns.
     */
    public void setRequired(long tierValue) {
        this.required = tierValue;
    }

    public void setReward(String tierReward) {
        this.reward = tierReward;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AchievementTier that = (AchievementTier) o;
        return tier == that.tier &&
                required == that.required &&
                points == that.points &&
                Objects.equals(reward, that.reward) &&
                Objects.equals(rewardNumber, that.rewardNumber);
    }

    public void setRewardNumber(Integer tierRewardNumber) {
        this.rewardNumber = tierRewardNumber;
    }

    public void setTier(int tierTier) {
        this.tier = tierTier;
    }

    /**
     * Hashes the same five fields equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tier, required, reward, rewardNumber, points);
    }

    @Override
    public String toString() {
        return "AchievementTier{" +
                "tier=" + tier +
                ", required=" + required +
                ", reward='" + reward + '\'' +
                ", rewardNumber=" + rewardNumber +
                ", points=" + points +
                '}';
    }
}
