package app.lobby;

public abstract class BaseScreen extends AbstractScreen {
}
