package base;

public abstract class BaseScreen extends AbstractScreen {
}
