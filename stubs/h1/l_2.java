// Stand-in for libGDX's InputAdapter (com.badlogic.gdx.InputAdapter), under its obfuscated name h1.l_2.
package h1;

/** An input processor that takes no event unless a method is overridden. */
public class l_2 implements n_2 {
}
