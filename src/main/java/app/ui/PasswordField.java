package app.ui;

import app.arabic.ArabicTextUtils;
import app.cell.PlayerShip;
import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import h1.Gdx;
import com.badlogic.gdx.Input;
import n1.b_2;
import o1.Batch;
import o1.BitmapFont;
import v1.k_2;
import x1.r_2;
import y1.ActorGestureListener;

/**
 * A {@link TextField} used for password entry and plain text entry (nickname, password and similar values).
 * A long press opens the platform text input dialog via {@link Gdx#input}.
 *
 * <p>When the field is not in password mode, {@code drawText()} draws the text in the order returned by
 * {@link ArabicTextUtils#reorderArabic} if that differs from the stored text and the whole text is visible.
 *
 * <p>{@link #setTextFieldListener} stores the caller's listener; it is called from the field's own
 * listener after each typed character. Changes made through typing or the input dialog run the
 * commit callback on the next {@code u1} call.
 */
public final class PasswordField extends r_2{

	private Runnable onCommit;
	private float idleTime;
	private g_2 listener;
	private boolean dirty;

	/** Stores the trimmed {@code y} value under the given name and shows the stored entry. */
	public class ClanPasswordHandler implements Runnable{

		private String name;

		public ClanPasswordHandler(String name){
			this.name = name;
		}

		@Override
		public void run(){
			// This trims the raw text field, and the shown value is whatever getEntry() returns
			// afterwards.
			AppController.getSettings().putEntry(name, PasswordField.this.text.trim());
			PasswordField.this.setText(AppController.getSettings().getEntry());
		}
	}

	/** Applies the field's value as the nickname; a protected nickname uses the saved password or asks for one. */
	public class NickCommit implements Runnable{

		public NickCommit(){
		}

		@Override
		public void run(){
			AppController.getSettings().setNickname(PasswordField.this.getText());
			PasswordField.this.setText(AppController.getSettings().getNickname());
			setCursorPosition(getText().length());
			
			// A protected nickname spawns only while connected; without a saved password it first
			// asks for one in a password-mode field.
			if(AppController.getAccountManager().isPasswordProtected(AppController.getSettings().getNickname())){
				if(AppController.getVpn().isConnected()){
					String password=(String)AppController.getSettings().getSavedPasswords().get(AppController.getSettings().getNickname());
					if(password==null){
						PasswordField passwordField=new PasswordField("", FontStyle.MENU, Palette.BLUE_DARK,LocalizedText.ENTER_PASSWORD.localizedText(),true);
						Runnable onPassword=new Runnable(){
							
							@Override
							public void run(){
								AppController.getSettings().setNickPassword(passwordField.getText());
								if(AppController.getVpn().isConnected()){
									GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(),AppController.getSettings().getNickPassword(),AppController.getSettings().getSelection().getId());
									ThreadUtil.runDelayedInThread(1000,new Runnable(){
										
										@Override
										public void run(){
											PlayerShip.resetChat();
										}
										
									});
								}else{
									AppController.getVpn().getClient().connect();
								}
								AppController.getDialogs().closeInputDialog();
							}
							
						};
						passwordField.setOnCommit(onPassword);
						// The same runnable serves as the field's commit and the dialog action, so
						// both return in the field and dialog confirmation send the password.
						AppController.getDialogs().showInput(LocalizedText.ENTER_PASSWORD.localizedText(),passwordField ,onPassword);
					}else{
						AppController.getSettings().setNickPassword(password);
						GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(),AppController.getSettings().getNickPassword(),AppController.getSettings().getSelection().getId());
						PlayerShip.setNickname(AppController.getSettings().getNickname());
					}
				}else{
					// When not connected, only a connect is posted to the main thread; no spawn is
					// sent here.
					ThreadUtil.runOnMain(new Runnable(){
						
						@Override
						public  void run(){
							AppController.getVpn().getClient().connect();
						}
						
					});
				}
			}else{
				if(AppController.getVpn().isConnected()){
					GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(),AppController.getSettings().getNickPassword(),AppController.getSettings().getSelection().getId());
					PlayerShip.setNickname(AppController.getSettings().getNickname());
					ThreadUtil.runDelayedInThread(1000,new Runnable(){
						
						@Override
						public  void run(){
							PlayerShip.resetChat();
						}
						
					});
				}else{
					PlayerShip.setNickname(AppController.getSettings().getNickname());
					AppController.getVpn().getClient().connect();
				}
				
			}
		}
	}

	/** Applies the field's value as the password, then spawns when connected or connects otherwise. */
	public class PasswordHandler implements Runnable{

		public PasswordHandler(){
		}

		@Override
		public void run(){
			AppController.getSettings().setNickPassword(PasswordField.this.getText());
			PasswordField.this.setText(AppController.getSettings().getNickPassword());
			if(AppController.getVpn().isConnected()){
				GamePacketHandler.sendSpawn(AppController.getSettings().getNickname(),AppController.getSettings().getNickPassword(),AppController.getSettings().getSelection().getId());
				PlayerShip.resetChat();
			}else{
				AppController.getVpn().getClient().connect();
			}
		}
	}

	/** Stores the field's value as the tag and shows the stored tag. */
	public class TagCommit implements Runnable{

		public TagCommit(){
		}

		@Override
		public void run(){
			AppController.getSettings().setTag(PasswordField.this.getText());
			PasswordField.this.setText(AppController.getSettings().getTag());
			setCursorPosition(getText().length());
		}
	}

	/** Applies the second nickname field's value as the nickname, without spawning. */
	public class SecondaryCommit implements Runnable{

		@Override
		public void run(){
			AppController.getSettings().setNickname(PasswordField.this.getText());
			PasswordField.this.setText(AppController.getSettings().getNickname());
		}
	}

	public PasswordField(String text,FontStyle style,b_2 color,String hint){
		this(text,style,color,hint,false);
	}

	public PasswordField(String text,FontStyle style,b_2 color,final String hint,boolean shouldUse){
		// A null text becomes an empty string.
		super(text==null ? "" : text, new TextFieldStyle(style.getFont(), color, 
				new x1.d_2(TextureAsset.KNOB.getTexture()).T0(), 
				new x1.d_2(TextureAsset.KNOB.getTexture()).T0(),null));
		setPasswordCharacter('*');
		setPasswordMode(shouldUse);
		// Handle typed characters before passing them to the caller's listener
		super.setTextFieldListener(new g_2(){

			@Override
			public void keyTyped(r_2 textField, char c){
					// Every typed character marks the field dirty, so the next u1 call runs the
					// commit callback.
					dirty=true;
				if ((c == '\t') || (c == '\n') || (c == '\r')){
					// Tab, newline and return call u1(false), which runs the pending commit
					// through the override below.
					u1(false);
				}else{
					// in password mode, insert the typed character into the text
					if(shouldUse){
						// Only characters above space, other than DEL, change the text; control
						// keys leave it as it is.
						if (c > ' ' && c != 0x7F){
							// With text "abcd" and cursor 2, the else branch produces "a" + c +
							// "cd".
							if (PasswordField.this.text.length() == 0){
								PasswordField.this.text = String.valueOf(c);
							} else{
								// insert before the character at the cursor position
								PasswordField.this.text = PasswordField.this.text.subSequence(0, textField.getCursorPosition() - 1) + String.valueOf(c) + PasswordField.this.text.subSequence(textField.getCursorPosition(), PasswordField.this.text.length());
							}
							// A tiny nonzero value restarts the idle timer that act() checks.
							idleTime = 0.000001f;
						}
					}
				}
				if(listener!=null){
					// The caller's listener sees every character after the local handling,
					// including tab and return.
					listener.a(textField, c); // a() reaches keyTyped(): callers override either
				}
			}
		});
		// a long press opens the platform text input dialog
		addListener(new ActorGestureListener(20f, 0.6f, 0.8f, 0.5f){
			@Override
			public boolean longPress(v1.f_2 actor, float x, float y){
				 dirty=true;
				PasswordField.this.x1();
					Input.TextInputListener inputActionListener = new Input.TextInputListener(){
						@Override
						public void input(String result){
							PasswordField.this.setText(result.trim());
							AppController.getDialogs().onTextInputClosed();
							setCursorPosition(getText().length());
						}

						@Override
						public void canceled(){
							AppController.getDialogs().onTextInputClosed();
						}
					};
					// In password mode the dialog starts empty, so the current text is not shown
					// in it.
					Gdx.input.getTextInput(inputActionListener, hint, (isPasswordMode() ?"":getText()), "");
					// Opened and closed notices come in pairs: both input() and canceled() send
					// the close.
					AppController.getDialogs().onTextInputOpened();
				
				
				return true;
			}
		});
		// key 111 goes back; key 129 is passed to the listener as a space
		addListener(new y1.d_2(){
			
			@Override
			public boolean keyDown(k_2 event, int keycode){
				if(keycode==111){
					AppController.getRouting().back();
					return true;
				}
				return super.keyDown(event,keycode);
			}
			
			@Override
			public boolean keyUp(k_2 event, int keycode){
				if(keycode==129 && listener!=null){
					// Only the caller's listener gets this space, so it neither sets dirty nor
					// changes the text.
					listener.keyTyped(PasswordField.this, ' ');
				}
				
				return super.keyUp(event,keycode);
			}
			});
	}

	@Override
	public void setText(String text){
		// When warnOffThread returns true, the text is set later on the main thread, so getText()
		// right afterwards may still return the old value.
		if(ThreadUtil.warnOffThread("TextInputField.setText")){
			ThreadUtil.runOnMain(new Runnable(){
				
				@Override
				public void run(){
					PasswordField.super.setText(text);
				}
				
			});
		}else{
			super.setText(text);
		}
	}

	@Override
	public void setTextFieldListener(g_2 listener){
		// Store the caller-supplied listener; hook fires from the class-level listener above.
		this.listener = listener;
	}
	
	public boolean isDirty(){
		return dirty;
	}
	
	/**
	 * dirty is cleared only when a callback exists; without one the field stays dirty.
	 */
	public void firePending(){
		if(onCommit!=null){
			onCommit.run();
			dirty=false;
		}
	}

	public void setOnCommit(Runnable callback){
		this.onCommit=callback;
	}

	public String getValue(){
		return getText();
	}

	/** Whether the field holds any text. */
	public boolean isFilled(){
		return getText().length() > 0;
	}

	public boolean isEditable(){
		return isFilled();
	}

	/** Whether the text is more than blanks. */
	public boolean isValid(){
		return getText().trim().length() > 0;
	}

	public void setAlign(int align){
		setAlignment(align);
	}

	public void setTextFilter(f_2 filter){
		setTextFieldFilter(filter);
	}

	public void setPositionAligned(float x, float y, int align){
		setPosition(x, y, align);
	}

	public void setTextPosition(float x, float y, int align){
		setPosition(x, y, align);
	}

	public float getXAligned(int align){
		return getX(align);
	}

	public float getEdgeX(int align){
		return getX(align);
	}

	@Override
	protected void drawText(Batch batch, BitmapFont font, float x, float y){
		String displayText=displayText();
		// Reordered text is drawn only when the whole text is visible; a scrolled field falls back
		// to the base drawing.
		if(displayText!=null && visibleTextStart == 0 && visibleTextEnd >= text.length()){
			font.draw(batch,displayText,x+textOffset,y);
		}else{
			super.drawText(batch,font,x,y);
		}
	}

	// Cache for displayText to avoid re-reordering every frame.
	private String lastRaw;
	private String maskedText; 

	/** Returns the text reordered by {@link ArabicTextUtils#reorderArabic},
	 * or {@code null} when reordering leaves it unchanged or the field is in password mode. */
	private String displayText(){
		if(isPasswordMode() || S()){
			return null;
		}
		String raw = getText();
		// Reordering runs again only when the text changes; lastRaw starts as null, so the first
		// call always computes it.
		if(!raw.equals(lastRaw)){
			lastRaw = raw;
			String reordered = ArabicTextUtils.reorderArabic(raw);
			maskedText = reordered.equals(raw) ? null : reordered;
		}
		return maskedText;
	}

	@Override
	public r_2 u1(boolean keyboardFocused){
		// The pending commit runs before the base u1 logic.
		if(dirty){
			firePending();
		}
		return super.u1(keyboardFocused);
	}

	@Override
	public void act(float delta){
		idleTime += delta;
		// After more than a second without a typed character, password mode is applied again with
		// its current value and the timer restarts.
		if (isPasswordMode() && idleTime != 0 && idleTime > 1){
			setPasswordMode(isPasswordMode());
			idleTime = 0;
		}
		super.act(delta);
	}
}
