/*
 * Callback that clears the owner canvas's busy flag through GameCanvas.setBusy.
 */
package unnamed;

final class ClearFlagAction implements Core.Callback {
  private final GameCanvas owner;

  ClearFlagAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    GameCanvas.setBusy(owner, false);
  }
}
