/*
 * Simple category record with a fixed id and title and a mutable size that stays at zero until
 * setSize is called.
 */
package app.model;

public final class Category {

    private final int id;
    private final String title;
    private int size; 

    public Category(int id, String title) {

        super();

        this.id = id;
        this.title = title;
        this.size = 0;
    }

    public int getId() {

        return id;
    }

    public int getSize() {

        return size;
    }

    public String getTitle() {

        return title;
    }

    /**
     * There is no range check: any int, including negatives, is stored as the size.
     */
    public void setSize(int value) {

        this.size = value;
    }

    @Override
    public String toString() {

        return "Category [id=" + id +
                ", title=" + title +
                ", size = " + size +
                "]";
    }
}
