package app.menu;

public abstract class BaseDialog extends scene.Group {

}
