/*
 * Mutable holder for a group of achievements: an id, a sort key, status and view strings, names in
 * two languages, an optional parent group id and a raw list of members. equals and hashCode cover
 * all eight fields, the member list included.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AchievementGroup {

    private int id;
    private int sort;
    private String status;
    /**
     * Boxed so a group can have no parent; null parents compare equal through Objects.equals.
     */
    private Integer parentId;
    private String view;
    private String nameRu;
    private String nameEn;
    /**
     * Raw list that starts empty. Either setter replaces it with the caller's list reference
     * rather than a copy.
     */
    private List achievements = new ArrayList();

    public List getAchievements() {
        return achievements;
    }

    public int getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameRu() {
        return nameRu;
    }

    public Integer getParentId() {
        return parentId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AchievementGroup that = (AchievementGroup) o;
        return id == that.id &&
                sort == that.sort &&
                Objects.equals(status, that.status) &&
                Objects.equals(parentId, that.parentId) &&
                Objects.equals(view, that.view) &&
                Objects.equals(nameRu, that.nameRu) &&
                Objects.equals(nameEn, that.nameEn) &&
                Objects.equals(achievements, that.achievements);
    }

    public void setAchievements(List achievementList) {
        this.achievements = achievementList;
    }

    /**
     * Stores the given id list itself as the achievements list, so after this call getAchievements
     * returns a list of Integer elements.
     */
    public void setAchievementIds(List<Integer> achievementIds) {
        setAchievements(achievementIds);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * Uses the same fields as equals, so mutating a group or its list while it sits in a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, sort, status, parentId, view, nameRu, nameEn, achievements);
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setView(String view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "AchievementGroup{" +
                "id=" + id +
                ", sort=" + sort +
                ", status='" + status + '\'' +
                ", parentId=" + parentId +
                ", view='" + view + '\'' +
                ", nameRu='" + nameRu + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", achievements=" + achievements +
                '}';
    }
}
