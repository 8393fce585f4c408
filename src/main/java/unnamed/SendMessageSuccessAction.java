/*
 * Success callback that shows a message bubble containing the label of owner.lastSent, the entry
 * the message was sent to.
 */
package unnamed;

final class SendMessageSuccessAction implements Core.Callback {
  private final GameCanvas owner;

  SendMessageSuccessAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    owner.messageBubble.show(new StringBuffer().append("You sent  to a message").append(owner.lastSent.label).append(" Success.")
        .toString());
  }
}
