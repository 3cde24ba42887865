// Stand-in for libGDX's InputMultiplexer (com.badlogic.gdx.InputMultiplexer), under its obfuscated name h1.m_2.
package h1;

import z1.SnapshotArray;

/** Hands each event to its processors in order until one takes it. */
public class m_2 implements n_2 {
    private final SnapshotArray<n_2> processors = new SnapshotArray<>(true, 4, n_2.class);

    /** addProcessor */
    public void b(n_2 processor) { processors.b(processor); }

    /** addProcessor(index, processor) */
    public void a(int index, n_2 processor) { processors.j(index, processor); }

    /** removeProcessor */
    public void d(n_2 processor) { processors.p(processor, true); }

    /** getProcessors */
    public SnapshotArray<n_2> c() { return processors; }

    private interface Event {
        boolean send(n_2 p);
    }

    private boolean each(Event ev) {
        Object[] items = processors.y();
        try {
            for (int i = 0, n = processors.f; i < n; i++) {
                if (ev.send((n_2) items[i])) return true;
            }
        } finally {
            processors.z();
        }
        return false;
    }

    @Override
    public boolean u(int keycode) { return each(p -> p.u(keycode)); }

    @Override
    public boolean t(int keycode) { return each(p -> p.t(keycode)); }

    @Override
    public boolean keyTyped(char character) { return each(p -> p.keyTyped(character)); }

    @Override
    public boolean e(int x, int y, int pointer, int button) { return each(p -> p.e(x, y, pointer, button)); }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) { return each(p -> p.touchUp(x, y, pointer, button)); }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) { return each(p -> p.touchCancelled(x, y, pointer, button)); }

    @Override
    public boolean touchDragged(int x, int y, int pointer) { return each(p -> p.touchDragged(x, y, pointer)); }

    @Override
    public boolean mouseMoved(int x, int y) { return each(p -> p.mouseMoved(x, y)); }

    @Override
    public boolean p(float amountX, float amountY) { return each(p -> p.p(amountX, amountY)); }
}
