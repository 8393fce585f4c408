/*
 * Callback that checks whether the slot list selected by alternateMode has fewer entries than its
 * capacity. If so, it posts key 13 and starts a transition; a full list leaves everything
 * unchanged.
 */
package unnamed;

final class CheckCapacityAction implements Core.Callback {
  private final GameCanvas owner;

  CheckCapacityAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    boolean hasRoom = false;
    if (!owner.alternateMode) {
      if (GameCanvas.getSlotList(owner).size() < GameCanvas.getSlotCapacity(owner)) {
        hasRoom = true;
      }
    } else if (GameCanvas.getAltSlotList(owner).size() < GameCanvas.getAltCapacity(owner)) {
      hasRoom = true;
    }

    if (hasRoom) {
      Core.KeyInput.post(13);
      GameCanvas.startTransition(owner, (short) 0, 1);
    }
  }
}
