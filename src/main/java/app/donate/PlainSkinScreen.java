/*
 * Donate screen with no behaviour of its own; onShow only defers to DonateAbstractScreen.
 */
package app.donate;

public final class PlainSkinScreen extends DonateAbstractScreen {
    @Override
    public void onShow() {
        super.onShow();
    }
}
