/*
 * Donate screen whose show step only runs the base class onShow.
 */
package app.donate;

public final class NoopScreen extends DonateAbstractScreen
{

  @Override
  public void onShow()
  {
    super.onShow();
  }

}
