/*
 * Checks a master name by length when committed: empty, under 4 and over 30 characters each show
 * their own error, whose callback closes the error and the input dialog and then runs retry. A
 * name of 4 to 30 characters reaches the listener through a MasterNameAccepter queued with
 * runOnMain.
 */
package app.account;

import app.ui.PasswordField;

import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;

import app.locale.LocalizedText;

class MasterNameValidator implements Runnable
{
	final PasswordField nameField;
	final Runnable retry;
	final Platform.Listener<String> listener;

	MasterNameValidator(
		PasswordField nameField,
		Runnable retry,
		Platform.Listener<String> listener )
	{
		this.nameField = nameField;
		this.retry = retry;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// Not trimmed, so spaces count toward the length: 'ab c' has 4 characters and passes.
		final String name1 = nameField.getText();

		if ( name1.length() == 0 )
			AppController.getDialogs().showError( LocalizedText.ENTER_MASTER_NAME.localizedText(), new Runnable()
			{
			@Override
			public void run()
			{
				AppController.getDialogs().closeTopDialog();
				AppController.getDialogs().closeInputDialog();
				retry.run();
			}
			} );

		else if (name1.length() < 4)
			AppController.getDialogs().showError( LocalizedText.MNAME_SHORT.localizedText(), new Runnable() {
				@Override public void run()
				{
					AppController.getDialogs().closeTopDialog();
					AppController.getDialogs().closeInputDialog();
					retry.run();
				}} );

		else if (name1.length() > 30)
			AppController.getDialogs().showError( LocalizedText.MNAME_LONG.localizedText(), new Runnable() {
				@Override public void run()
				{
					AppController.getDialogs().closeTopDialog();
					AppController.getDialogs().closeInputDialog();
					retry.run();
				}} );

		else
		{
			// The accepter rereads the field when it runs instead of using name1.
			ThreadUtil.runOnMain( new MasterNameAccepter(this) );
		}
	}
}
