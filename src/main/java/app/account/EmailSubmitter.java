/*
 * Acts as commit and OK action of the email step: it trims the field text in place, and if the
 * whole text matches the pattern it registers the profile, closes all dialogs, shows the main
 * menu, turns fullscreen off and clears the pending flag. Otherwise it shows an error whose
 * callback is an EmailRetry built from this submitter.
 */
package app.account;

import app.ui.PasswordField;

import java.util.regex.Pattern;

import app.core.AppController;
import app.core.Platform;

import app.locale.LocalizedText;

class EmailSubmitter implements Runnable
{
	final PasswordField emailField;
	final Pattern emailPattern;
	final String masterName;
	final String accountName;
	final String password;
	final String token;

	EmailSubmitter(PasswordField emailField, Pattern emailPattern, String masterName, String accountName, String password, String token)
	{
		this.emailField = emailField;
		this.emailPattern = emailPattern;
		this.masterName = masterName;
		this.accountName = accountName;
		this.password = password;
		this.token = token;
	}

	@Override
	public void run()
	{
		// Trimming first lets an entry with stray outer spaces pass, since matches() must fit the
		// whole text.
		emailField.setText( emailField.getText().trim() );

		if (emailPattern.matcher(emailField.getText()).matches() )
		{
			AppController.getProfile().register( masterName, accountName, password, emailField.getText(), token );

			AppController.getDialogs().closeAllDialogs();

			AppController.getDialogs().showMainMenu();
			Platform.setFullscreen(false);

			AppController.getSettings().setRegistrationPending(false);
		}
		else
			AppController.getDialogs().showError( LocalizedText.INCORRECT_EMAIL.localizedText(), new EmailRetry(this) );
	}
}
