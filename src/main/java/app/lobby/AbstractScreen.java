package app.lobby;

public abstract class AbstractScreen {
}
