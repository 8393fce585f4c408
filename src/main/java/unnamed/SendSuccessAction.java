/*
 * Success callback that shows a message bubble with the trimmed text of the phone input as the
 * recipient.
 */
package unnamed;

final class SendSuccessAction implements Core.Callback {
  private final GameCanvas owner;

  SendSuccessAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    owner.messageBubble.show(new StringBuffer().append("Sent to the subscriber").append(owner.phoneInput.getText().trim())
        .append(" Success.").toString());
  }
}
