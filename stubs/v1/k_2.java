// Stand-in for libGDX's InputEvent (com.badlogic.gdx.scenes.scene2d.InputEvent), under its obfuscated name v1.k_2.
package v1;

public class k_2 extends Event {
	/** Stand-in for InputEvent.Type. */
	public enum a_2 {
		touchDown, touchUp, touchDragged, mouseMoved, enter, exit, scrolled, keyDown, keyUp, keyTyped
	}

	a_2 type;
	float stageX, stageY;
	int pointer, button, keyCode;
	char character;
	float scrollAmountX, scrollAmountY;
	f_2 relatedActor;

	public k_2() {
	}

	public a_2 getType() {
		return type;
	}

	public void setType(a_2 type) {
		this.type = type;
	}

	/** setType */
	public void J(a_2 type) {
		setType(type);
	}

	public float getStageX() {
		return stageX;
	}

	public float getStageY() {
		return stageY;
	}

	/** getStageX */
	public float v() {
		return stageX;
	}

	/** getStageY */
	public float w() {
		return stageY;
	}

	public void setStageX(float x) {
		stageX = x;
	}

	public void setStageY(float y) {
		stageY = y;
	}

	/** setStageX */
	public void H(float x) {
		setStageX(x);
	}

	/** setStageY */
	public void I(float y) {
		setStageY(y);
	}

	/** stop */
	public void n() {
		stop();
	}

	/** setTarget */
	public void m(f_2 actor) {
		setTarget(actor);
	}

	public int getPointer() {
		return pointer;
	}

	public void setPointer(int pointer) {
		this.pointer = pointer;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public char getCharacter() {
		return character;
	}

	public void setCharacter(char character) {
		this.character = character;
	}

	public float getScrollAmountX() {
		return scrollAmountX;
	}

	public float getScrollAmountY() {
		return scrollAmountY;
	}

	public void setScrollAmount(float x, float y) {
		scrollAmountX = x;
		scrollAmountY = y;
	}

	/** The actor the pointer came from (enter) or goes to (exit). */
	public f_2 getRelatedActor() {
		return relatedActor;
	}

	public void setRelatedActor(f_2 actor) {
		relatedActor = actor;
	}

	/** The stage position of the event in the actor's local coordinates. */
	public r1.j_2 toCoordinates(f_2 actor, r1.j_2 out) {
		out.e = stageX;
		out.f = stageY;
		actor.stageToLocalCoordinates(out);
		return out;
	}

	public boolean isTouchFocusCancel() {
		return stageX == Integer.MIN_VALUE || stageY == Integer.MIN_VALUE;
	}

	@Override
	public void reset() {
		super.reset();
		type = null;
		pointer = button = keyCode = 0;
		character = 0;
		scrollAmountX = scrollAmountY = 0;
		relatedActor = null;
	}

	@Override
	public String toString() {
		return String.valueOf(type);
	}
}
