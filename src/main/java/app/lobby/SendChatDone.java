/*
 * Toast callback ending the exit chain: opens the lobby of the room stored in SendChat.
 */
package app.lobby;

import app.core.AppController;

class SendChatDone implements Runnable {
  final SendChatStep step;
  
  SendChatDone(SendChatStep step) {
    this.step = step;
  }
  
  public void run() {
    AppController.getVpn().openLobby(step.sendChat.room);
  }
}
