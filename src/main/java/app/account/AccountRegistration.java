/*
 * Drives account registration as a chain of dialogs. Q0 wires this confirm dialog so that
 * accepting it may first show a license agreement, then asks for a master name, then a password,
 * then, when settings require it, an email, and finally registers the profile. At each prompt the
 * same Runnable is set as the field's commit action and passed to the dialog, so both paths
 * validate alike. A failed check shows an error whose callback closes the error and the input
 * dialog and opens a fresh prompt; a passed name or password moves on through
 * ThreadUtil.runOnMain.
 */
package app.account;

import app.ui.PasswordField;

import app.menu.ConfirmDialog;
import app.menu.InputDialog;

import java.util.regex.Pattern;

import app.core.AppController;
import app.core.PasswordStrength;
import app.core.Platform;
import app.core.RandomStrings;
import app.core.ThreadUtil;

import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;

import v1.Touchable;

public final class AccountRegistration extends ConfirmDialog
{

	/**
	 * The last argument is an empty Runnable; onConfirm, onCancel and onDismiss are assigned later
	 * in Q0.
	 */
	public AccountRegistration()
	{
		super(LocalizedText.REGISTRATION.localizedText(),
				(Platform.isAndroid() ? LocalizedText.REGISTER_A_NEW_ACCOUNT_ANDROID : LocalizedText.REGISTER_A_NEW_ACCOUNT).localizedText(),
				LocalizedText.YES.localizedText(),
				LocalizedText.LATER.localizedText(),
				null,
				null,
				new Runnable() { @Override public void run() { } } );
	}

	/**
	 * Opens the email step; one EmailSubmitter is both the field's commit action and the dialog's
	 * action, and it keeps the name, password, account name and token so a retry can reopen this
	 * step.
	 */
	static void submitRegistration(String masterName, String password, String accountName, String token)
	{
		// Matches the whole text, case-insensitively: a local part of letters, digits and ._%+-,
		// an @, a domain containing a dot, and a final part of 2 to 6 letters.
		Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
                Pattern.CASE_INSENSITIVE);

		final LocalizedText enterEmail = LocalizedText.ENTER_EMAIL;
		PasswordField emailField = new PasswordField(
				"",
				FontStyle.MENU,
				Palette.BLUE_DARK,
				enterEmail.localizedText()
			);
			EmailSubmitter okEmail = new EmailSubmitter(emailField, emailPattern, masterName, accountName, password, token);

		emailField.setOnCommit( okEmail );

		AppController.getDialogs().showInputDialog( enterEmail.localizedText(), emailField, okEmail );
	}

	/**
	 * Shows the password step for an accepted master name; every rejection reopens this method
	 * with the same name, so the prompt repeats until a password passes.
	 */
	private static void promptPassword(final String masterName)
	{
		// With matches(), the password must start with a letter or digit followed by one or more
		// word characters: 'ab_1' passes, while '_ab' and 'a' fail.
		final Pattern validPattern = Pattern.compile("[A-Za-z0-9]\\w+");
		// The field opens prefilled with a new 12-character random value each time this prompt is
		// shown.
		final String randomName = RandomStrings.randomAlphanumeric(12);
		final PasswordField passwordField = new PasswordField(randomName, FontStyle.MENU, Palette.BLUE_DARK, LocalizedText.ENTER_PASSWORD.localizedText(), false );

		final Runnable onSubmit = new Runnable()
		{
			@Override
			public void run()
			{
				// Cut to 40 characters before any check, so a longer entry is validated and
				// registered as its first 40.
				if (passwordField.getText().length() > 40)
					passwordField.setText( passwordField.getText().substring(0,40) );

				final String password = passwordField.getText();

				// Checks run in this order and only the first failure is shown; the pattern
				// already needs two characters, so the length branch can only catch a
				// two-character password that passed the strength check.
				if (PasswordStrength.isWeak(password))
					AppController.getDialogs().showError( LocalizedText.PASSWORD_WEAK.localizedText(), new Runnable() {
						@Override public void run() {
							// Closing the error and then the input dialog leaves no old password
							// prompt beneath the new one.
							AppController.getDialogs().closeTopDialog();
							AppController.getDialogs().closeInputDialog();
							promptPassword(masterName);
						}});
				else if (!validPattern.matcher(password).matches())
					AppController.getDialogs().showError( LocalizedText.PASSWORD_CONTAINS_ILLEGAL_CHARACTERS.localizedText(), new Runnable() {
						@Override public void run() {
							AppController.getDialogs().closeTopDialog();
							AppController.getDialogs().closeInputDialog();
							promptPassword(masterName);
						}});
				else if (password.length() < 3)
					AppController.getDialogs().showError(LocalizedText.MPASS_SHORT.localizedText(), new Runnable() {
						@Override public void run() {
							AppController.getDialogs().closeTopDialog();
							AppController.getDialogs().closeInputDialog();
							promptPassword(masterName);
						}});
				else if ( password.equals(masterName) )
					AppController.getDialogs().showError(LocalizedText.MPASS_SAME.localizedText(), new Runnable() {
						@Override public void run() {
							AppController.getDialogs().closeTopDialog();
							AppController.getDialogs().closeInputDialog();
							promptPassword(masterName);
						}});
				else
				{
					// Read at submit time and captured for the runOnMain step; the stored email is
					// used only when no email step is required.
					final String accountName = AppController.getAccount().getAccountName();
					final String email = AppController.getAccount().getEmail();
					final String token = AppController.getAccount().getToken();

					ThreadUtil.runOnMain( new Runnable() {
						@Override public void run()
						{
							// With email required, registration waits for the email step;
							// otherwise the profile is registered with the stored email and the
							// flow ends: all dialogs close, the main menu shows, fullscreen is
							// turned off and the pending flag is cleared.
							if (AppController.getSettings().isEmailRequired())
							{
								AccountRegistration.submitRegistration(masterName, password, accountName, token );
							}
							else
							{
								AppController.getProfile().register( masterName, accountName, password, email, token );

								AppController.getDialogs().closeAllDialogs();

								AppController.getDialogs().showMainMenu();
								Platform.setFullscreen(false);

								AppController.getSettings().setRegistrationPending(false);
							}
						}
					} );
				}
			}
		};

		passwordField.setOnCommit( onSubmit );

		AppController.getDialogs().showInputDialogWithMessage(
				LocalizedText.CREATE_PASSWORD.localizedText(),
				LocalizedText.MASTER_PASS_EXPLAIN.localizedText() + ". " + LocalizedText.PASSWORD_HINT.localizedText(),
				passwordField, onSubmit );

	}


	/**
	 * Builds the validator shared by both name prompts: retry reopens the caller's prompt after an
	 * error, and listener receives a name of 4 to 30 characters.
	 */
	public static Runnable wrapMasterName(
			final PasswordField nameField,
			final Runnable retry,
			final Platform.Listener<String> listener
			)
	{
		return new MasterNameValidator(nameField,retry,listener);
	}

	public static void promptMasterName()
	{
		String myName = AppController.getAccount().getAccountName();
		if (myName == null)
			myName = "";

		final PasswordField field = new PasswordField(myName, FontStyle.MENU, Palette.BLUE_DARK, LocalizedText.ENTER_MASTER_NAME.localizedText() );

		// An accepted name continues to the password step; retry calls this method again for a
		// fresh prompt, prefilled with the account name or empty when there is none.
		final Runnable wrapper = wrapMasterName(field, new Runnable() { @Override public void run() { AccountRegistration.promptMasterName(); } }, new Platform.Listener<String>(){
			@Override public void accept(String name) { AccountRegistration.promptPassword(name);}});

		field.setOnCommit( wrapper );

		final InputDialog dialog = AppController.getDialogs().showInputDialogWithMessage(
			LocalizedText.ENTER_MASTER_NAME.localizedText(),
			LocalizedText.MASTER_NAME_EXPLAIN.localizedText(),
			field,
			wrapper
		);

		dialog.getInput().setMaxLength(30);
		dialog.F0( Touchable.disabled );
	}


	/**
	 * Validates like promptMasterName but starts empty, shows no explanation text and hands the
	 * accepted name to the caller's listener; a retry reopens with that same listener.
	 */
	public static void promptMasterNameFor(final Platform.Listener<String> listener )
	{
		final PasswordField field = new PasswordField("", FontStyle.MENU, Palette.BLUE_DARK, LocalizedText.ENTER_MASTER_NAME.localizedText() );

		final Runnable wrapper = wrapMasterName(field, new Runnable() { @Override public void run() { AccountRegistration.promptMasterNameFor(listener); } }, listener);

		field.setOnCommit( wrapper );

		final InputDialog dialog = AppController.getDialogs().showInputDialog(
			LocalizedText.ENTER_MASTER_NAME.localizedText(),
			field,
			wrapper
		);

		dialog.getInput().setMaxLength(30);
		dialog.F0( Touchable.disabled );
	}


	/**
	 * While dialogs are suspended nothing is wired and super.Q0 is skipped; otherwise the three
	 * handlers are set before super.Q0 runs, and the dialog is made modal afterwards.
	 */
	@Override
	public void Q0()
	{
		if (AppController.getDialogs().isSuspended())
			;

		else
		{
			onConfirm = new Runnable() {
				@Override public void run()
				{
					AppController.getDialogs().closeDialog();

    	        	AppController.getDialogs().closeAllDialogs();

    	        	if (!AppController.getSettings().isEulaAccepted())
    	        	{
    	        		AppController.getDialogs().showConfirmDialog(
    	        				"End User License Agreement",
    	        				LocalizedText.EULA.localizedText(),
    	        				"I agree",
    	        				"I decline",
							new Runnable() {@Override public void run() {

								AppController.getDialogs().closeConfirmDialog();

								AppController.getSettings().acceptEula();
								AppController.getSettings().save();

								// Registration is skipped when it and email are both off, or when
								// master accounts are off; only otherwise does the name prompt
								// open.
								if ( !AppController.getSettings().isRegistrationEnabled() && !AppController.getSettings().isEmailRequired())
									AppController.getProfile().continueWithoutRegistration();
								else if ( !AppController.getSettings().isMasterAccountEnabled())
									AppController.getProfile().continueWithoutRegistration();
								else
									AccountRegistration.promptMasterName();

							} },
							new Runnable() {@Override public void run() {

								// Declining saves settings but leaves the agreement unaccepted, so
								// the next confirm shows it again.
								AppController.getSettings().save();
								AppController.getDialogs().closeConfirmDialog();


							} },
							new Runnable() { @Override public void run() {

							}
						} );
    	        	}
    	        	else
    	        	{
						AccountRegistration.promptMasterName();
    	        	}
				}
			};

			onCancel = new Runnable()
			{
				@Override public void run()
				{
					AppController.getSettings().save();
					AppController.getDialogs().closeDialog();
				}
			};

			onDismiss = new Runnable()
			{
				@Override public void run()
				{
					onDismiss.toString();
				}
			};

			super.Q0();

			AppController.getDialogs().setModal( true );
		}
	}


	/**
	 * The boolean is not read; this builds the same dialog as the no-argument constructor and then
	 * queues a main-thread pass that closes a dialog first.
	 */
	public AccountRegistration(boolean ignore)
	{
		super(LocalizedText.REGISTRATION.localizedText(),
			(Platform.isAndroid() ? LocalizedText.REGISTER_A_NEW_ACCOUNT_ANDROID : LocalizedText.REGISTER_A_NEW_ACCOUNT).localizedText(),
			LocalizedText.YES.localizedText(),
			LocalizedText.LATER.localizedText(),
			null,
			null,
			new Runnable() { @Override public void run() { } } );

		// rebuild every actor on the stage
		ThreadUtil.runOnMain( new Runnable() { @Override public void run()
			{
				AppController.getDialogs().closeDialog();
				for (int i=0;i<AppController.getDialogs().getStage().b0().f;i++)
					AppController.getDialogs().getStage().b0().get(i).Q0();
			}});

	}
}
