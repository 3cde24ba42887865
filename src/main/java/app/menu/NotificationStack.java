/*
 * Keeps a stack of banner notifications at the top of the screen, each of which slides in, can be
 * tapped away and fades out. Every show method ends in addNotification, which creates the item at
 * once but does the list and actor work in a Runnable passed to ThreadUtil.runOnMain. When that
 * Runnable runs, it dismisses an older item with the same tag object, evicts the oldest item when
 * three are already shown, and stacks the new one below the rest. Removing an item fades it and
 * drops it from the notifications array, and removeNotification slides every later item up to
 * close the gap.
 */
package app.menu;

import app.action.Action;
import app.action.Actions;
import app.action.SequenceAction;
import app.core.AppController;
import app.core.ThreadUtil;
import n1.b_2;
import n1.j_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import com.badlogic.gdx.Gdx;
import o1.Batch;
import v1.f_2;
import v1.k_2;
import v1.q_2;
import app.ui.TextLabel;
import z1.c_2;

public final class NotificationStack extends v1.j_2 {

    private class NotificationItem extends v1.j_2 {

        private d_2 onClick;
        private Action pulseEffect;
        private TextLabel messageLabel;
        private CharSequence text;
        private float duration;

        /**
         * Only the text and duration are kept. The label and listener are created later in
         * buildContent, so they are null until addNotification's Runnable has run.
         */
        public NotificationItem(CharSequence text, boolean noPulse, float notiDuration) {
            this.text = text;
            this.duration = notiDuration;
        }

        /**
         * This must run before the item is sized, because the item's width is derived from the
         * label's measured width.
         */
        private void buildContent() {
            messageLabel = new TextLabel(text, FontStyle.MENU, 28, b_2.TEXT_COLOR);
            messageLabel.setAlign(1);
            messageLabel.setWidth(TextureAsset.LONG_BLUE_BUTTON.getTexture().getMinWidth());
            addActor(messageLabel);

            addListener(onClick = new d_2() {
                @Override
                public void exit(k_2 event, float x, float y, int pointer, f_2 toActor) {
                    pulseEffect.setAmount(0f);
                    super.exit(event, x, y, pointer, toActor);
                }

                @Override
                public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(k_2 event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // On release the item starts a 0.1 s move up by its own height and is
                    // dismissed at once, so the fade-out and the slide run together.
                    addAction(new SequenceAction(Actions.moveTo(getX(), getY() + getHeight(), 0.1f)));
                    dismiss();
                }
            });
            addAction(pulseEffect = Actions.scaleTo(duration, Actions.defaultInterp()));
            // Width is at least 577 and grows with the text. For example, a label 600 wide gives
            // an item 620 wide, and a 300-wide label still gives 577. The height is always 96.
            setSize(Math.max(577f, messageLabel.getRealWidth() + 20f), 96f);
            messageLabel.setPosition(getWidth() / 2f, getHeight() / 2f, 2);
        }

        @Override
        protected void setStage(q_2 scene) {
            // Runs when the item is added to a stage. It restarts from alpha 0 with a 0.05 s
            // fade-in and a 0.1 s slide down by its own height.
            super.setStage(scene);
            addAction(new SequenceAction(Actions.alpha(0f), Actions.fadeIn(0.05f)));
            addAction(new SequenceAction(Actions.setPosition(0, getHeight()), Actions.moveBy(0, -getHeight(), 0.1f)));
        }

        @Override
        public boolean f0() {
            // While the item is held down, removal is refused and false is returned. A pressed
            // item therefore survives eviction, tag replacement and dismissAll.
            if (onClick.isPressed()) {
                return false;
            }

            // The text is dimmed and the item fades out over 0.1 s. Only then does the superclass
            // f0 run, so the actor leaves its parent after the fade has finished.
            addAction(new SequenceAction(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            messageLabel.setFontColor(b_2.DIM_COLOR);
                        }
                    }),
                    Actions.alpha(getColor().d), Actions.fadeOut(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    NotificationItem.super.f0();
                }
            })));
            // The item leaves the array right away, not after the fade. Later items start sliding
            // up, and the next addNotification no longer counts it.
            removeNotification(this);
            return true;
        }

        /** Fades the item out, then removes it (the remove override, f0, holds the body). */
        public boolean dismiss() {
            return f0();
        }

        /** The key a later notification with the same tag replaces this one by. */
        public void setTag(Object tag) {
            setUserObject(tag);
        }

        public Object getTag() {
            return getUserObject();
        }

        public void translate(float x, float y) {
            moveBy(x, y);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The background texture is tinted with the item's alpha times the parent alpha, so it
            // fades in step with the label.
            batch.setColor(1f, 1f, 1f, getColor().d * parentAlpha);
            batch.draw(TextureAsset.LONG_BLUE_BUTTON.getTexture(), getX(), getY(), getWidth(), getHeight());
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Holds the items oldest first: index 0 is the top item and the one evicted when the stack is
     * full.
     */
    private c_2<NotificationItem> notifications = new c_2<NotificationItem>(true, 3);

    private f_2 addNotification(final CharSequence text, final Object tag, boolean noPulse, final float duration) {
        final NotificationItem item = new NotificationItem(text, noPulse, duration);
        item.setTag(tag);

        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Tags are compared by reference (==), so only the very same object replaces an
                // older item. Because of the break, at most one match is dismissed.
                if (tag != null) {
                    for (int i = 0; i < notifications.size; ++i) {
                        try {
                            NotificationItem n = notifications.get(i);
                            if (n.getTag() == tag) {
                                n.dismiss();
                                break;
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Gdx.app.e("Bad index", "@ 6");
                        }
                    }
                }
                // A null text with a tag only removes the tagged item and shows nothing new.
                if (text == null) return;
                // Evicting the oldest item removes it from the array synchronously, so the count
                // used for placement below already excludes it.
                if (notifications.size >= 3 && notifications.size > 0) {
                    notifications.get(0).dismiss();
                }
                item.buildContent();
                item.setPosition(getWidth() / 2f, getHeight() - 5, 2);
                // Each item goes one row lower for every item already shown. With two shown and a
                // height of 96, it moves down 2 × 101 = 202.
                item.translate(0f, -notifications.size * (item.getHeight() + 5f));
                notifications.add(item);
                addActor(item);
            }
        });
        // The item is returned before the Runnable has necessarily run, so the caller may get an
        // item with no content yet.
        return item;
    }

    private void removeNotification(final NotificationItem item) {
        for (int i = 0; i < notifications.size; ++i) {
            if (notifications.get(i) == item) {
                for (int j = i + 1; j < notifications.size; ++j) {
                    f_2 other = notifications.get(j);
                    // Every later item slides up by its height plus the 5-unit gap over 0.1 s,
                    // matching the spacing used when items are added.
                    other.addAction(Actions.moveBy(0f, other.getHeight() + 5f, 0.1f));
                }
                notifications.removeIndex(i);
                // Stepping back keeps the index on the element that moved into position i after
                // the removal.
                --i;
            }
        }
    }

    @Override
    public void Q0() {
        super.Q0();
        j_2 vport = AppController.getVideoInfo().getScreenSize();
        setSize(vport.j, 111f);
        setPosition(vport.a.e, vport.k, 2);
    }

    public f_2 showNotification(CharSequence text, final Object tag) {
        // Without an explicit duration, 10 is passed on.
        return addNotification(text, tag, false, 10);
    }

    public f_2 showNotificationTimed(CharSequence text, final Object tag, float dur) {
        return addNotification(text, tag, false, dur);
    }

    public f_2 showNotification(CharSequence text, final Object tag, float dur) {
        return showNotificationTimed(text, tag, dur);
    }

    public void dismissAll() {
        // The loop walks backwards because each dismiss removes its item from the array; going
        // down keeps the remaining indexes valid.
        for (int i = notifications.size - 1; i >= 0; i--) {
            notifications.get(i).dismiss();
        }
    }
}
