/*
 * Callback that shows a message bubble saying the message was not sent.
 */
package unnamed;

final class SendAbortAction implements Core.Callback {
  private final GameCanvas owner;

  SendAbortAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    owner.messageBubble.show("Do not send the message. Please check for errors.");
  }
}
