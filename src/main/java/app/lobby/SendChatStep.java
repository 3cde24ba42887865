/*
 * Shows the stored text as a toast for the stored duration, passing SendChatDone as its callback.
 */
package app.lobby;

import app.core.AppController;
import app.core.ScreenManager;

class SendChatStep implements Runnable {
  final SendChat sendChat;
  
  SendChatStep(SendChat sendChat) {
    this.sendChat = sendChat;
  }
  
  public void run() {
    ScreenManager screens = AppController.getDialogs();
    SendChat c = sendChat;
    screens.showToast(c.sequence, c.delay, new SendChatDone(this));
  }
}
