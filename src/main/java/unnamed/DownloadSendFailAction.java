/*
 * Failure callback that shows a message bubble on the canvas saying the download message was not
 * sent.
 */
package unnamed;

final class DownloadSendFailAction implements Core.Callback {
  private final GameCanvas owner;

  DownloadSendFailAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    owner.messageBubble.show("Failed send a message to download the game.");
  }
}
