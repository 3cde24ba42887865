/*
 * First link of the exit-toast chain: holds the toast text, duration and room, and queues
 * SendChatStep on the main thread.
 */
package app.lobby;

import app.core.ThreadUtil;
import app.game.GameServer;

class SendChat implements Runnable {
  final GameScreen screen;
  
  final CharSequence sequence;
  
  final short delay;
  
  final GameServer room;
  
  SendChat(GameScreen screen, CharSequence sequence, short delay, GameServer room) {
    this.screen = screen;
    this.sequence = sequence;
    this.delay = delay;
    this.room = room;
  }
  
  public void run() {
    ThreadUtil.runOnMain(new SendChatStep(this));
  }
}
