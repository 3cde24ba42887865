/*
 * Declares an empty abstract subclass of v1.j_2 that adds no members.
 */
package app.menu;

public abstract class BaseDialog extends v1.j_2 {

}
