/*
 * Immutable record of one balance log line: an integer time, a type, a title and a cost kept as
 * text, all set once through the constructor.
 */
package app.model;

public final class BalanceLogEntry {

    private int time;
    private String type;
    private String title;
    private String cost;

    public BalanceLogEntry(int time, String type, String title, String cost) {

        this.time = time;
        this.type = type;
        this.title = title;
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * There is no equals override, so two entries with equal fields still compare by identity.
     */
    @Override
    public String toString() {
        return "BalanceLogEntry [time=" + time +
                ", type=" + type +
                ", title=" + title +
                ", cost=" + cost +
                "]";
    }
}
