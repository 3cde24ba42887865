/*
 * Counts nested show and hide requests so that one overlay stays up while any request is still
 * open. show and hide both hand their work to ThreadUtil.runOnMain and guard the static count and
 * instance with lock. The first show creates the overlay and passes it to the dialogs' e0().O,
 * later shows rerun Q0, and only the hide that brings the count to zero calls f0 and drops the
 * instance. While the overlay exists, j advances an angle, and t draws two GLOW boxes, a rotating
 * DONATE_REFRESH image and a shadowed localized text around viewport.a.
 */
package app.menu;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;

public final class RoutingSpinnerOverlay extends v1.j_2
{
    private static final Object lock = new Object();
    /**
     * This is the number of show calls not yet matched by a hide, and it is kept at zero or above.
     */
    private static int activeCount = 0;
    private static RoutingSpinnerOverlay instance = null;

    private final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    private float angle = 0;

    private RoutingSpinnerOverlay()
    {
        super();

        p0(n1.b_2.i);

        m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
            }
        });

        Q0();
    }

    public static void show()
    {
        ThreadUtil.runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (lock)
                {
                    activeCount++;
                    if (instance == null)
                    {
                        instance = new RoutingSpinnerOverlay();
                        // If handing the new instance over throws, the instance is dropped and the
                        // count is taken back. A later show then tries again, and a matching hide
                        // finds the count at zero and returns.
                        try
                        {
                            AppController.getDialogs().e0().O(instance);
                        }
                        catch (Throwable t)
                        {
                            h1.h_2.a.f("RoutingSpinnerOverlay", "show failed", t);
                            instance = null;
                            activeCount--;
                        }
                    }
                    else
                    {
                        // Later shows rerun Q0, which repositions the overlay from the current
                        // viewport j and k.
                        instance.Q0();
                    }
                }
            }
        });
    }

    public static void hide()
    {
        ThreadUtil.runOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (lock)
                {
                    // A hide with no open show is ignored, so extra hides cannot push the count
                    // below zero.
                    if (activeCount <= 0)
                    {
                        return;
                    }

                    activeCount--;
                    if (activeCount == 0 && instance != null)
                    {
                        try
                        {
                            instance.f0();
                        }
                        catch (Throwable t)
                        {
                            h1.h_2.a.f("RoutingSpinnerOverlay", "hide failed", t);
                        }
                        // The instance is cleared even when f0 throws, so the next show builds a
                        // fresh overlay.
                        instance = null;
                    }
                }
            }
        });
    }

    @Override
    public void Q0()
    {
        super.Q0();

        // With viewport j = 480, this gives -1920 here and 3840 for C0, which is twice the
        // offset's magnitude.
        y0(-(viewport.j * 4), -(viewport.k * 4));
        C0(viewport.j * 8, viewport.k * 8);
    }

    @Override
    public void j(float delta)
    {
        super.j(delta);

        // angle grows by delta on each call and is never reset. t turns it into -360 * angle, so
        // an angle of 0.25 gives -90.
        angle += delta;
    }

    @Override
    public void t(o1.Batch batch, float parentAlpha)
    {
        // prev is handed back to batch.A at the end, after A has been given n1.b_2.e for the
        // spinner and the text.
        n1.b_2 prev = batch.J();

        batch.G(0f, 0f, 0f, 0.55f);
        batch.C(TextureAsset.GLOW.getTexture(), N(), P(), M(), A());

        r1.k_2 center = viewport.a;
        float cx = center.e;
        float cy = center.f;

        batch.G(0f, 0f, 0f, 0.92f);
        float ww = 380;
        float wh = 220;
        // The 380 by 220 box is centered on viewport.a, with its corner at cx - 190, cy - 110.
        batch.C(TextureAsset.GLOW.getTexture(), cx - ww / 2, cy - wh / 2, ww, wh);

        batch.A(n1.b_2.e);
        float ssize = 80;
        float sradius = ssize / 2;
        // The 80-square image has its corner at cx - 40, cy + 4, and its origin 40,40 is its
        // middle. It therefore turns in place 44 above the center.
        batch.f(TextureAsset.DONATE_REFRESH.getTexture(), cx -  sradius, cy + 44 -  sradius,  sradius,  sradius, ssize, ssize, 1, 1, -360 * angle);

        String text = LocalizedText.ROUTING_SPINNER.localizedText();
        float tx = cx;
        float ty = cy - 44;
        // The shadow copy, offset by +2 x and -2 y, is drawn first. The text sits 44 below the
        // center, mirroring the spinner 44 above it.
        FontStyle.MENU.drawText(text, 28, Palette.SHADOW, tx + 2, ty - 2, 1);
        FontStyle.MENU.drawText(text, 28, n1.b_2.e, tx, ty, 1);
        batch.A(prev);
    }
}
