/*
 * Hands the validator's field text, read when this runs, to its listener.
 */
package app.account;

class MasterNameAccepter implements Runnable
{
	final MasterNameValidator validator;
	MasterNameAccepter(MasterNameValidator v)
	{
		validator = v;
	}

	@Override
	public void run()
	{
		validator.listener.accept( validator.nameField.getText() );
	}
}
