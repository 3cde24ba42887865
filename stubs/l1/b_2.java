// Stand-in for gdx-controllers' Controller (com.badlogic.gdx.controllers.Controller), under its obfuscated name l1.b_2.
package l1;

/** A game controller. */
public class b_2 {
    private final String name;

    public b_2(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
