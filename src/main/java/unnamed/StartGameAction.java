/*
 * Callback that starts play only when the join field holds non-blank text. It marks the canvas as
 * starting, clears the alternate slots, trail and joystick, calls prepare, sets a loading status,
 * starts a transition, then sets mode 2 and places the cursor 5 px above mid-height.
 */
package unnamed;

final class StartGameAction implements Core.Callback {
  private final GameCanvas owner;

  StartGameAction(GameCanvas owner) {
    this.owner = owner;
  }

  public final void execute() {
    if (owner.joinInput.getText().trim().length() != 0) {
      GameCanvas.setStarting(owner, true);
      GameCanvas.getAltSlotList(owner).removeAllElements();
      owner.trail.length = 0;
      owner.trail.reset(0, 0);
      owner.joystick.clear();
      owner.prepare();
      owner.status = "... Please wait loading ...";
      GameCanvas.startTransition(owner, (short) 0, 1);
      owner.mode = 2;
      owner.cursorY = (owner.height >> 1) - 5;
    }
  }
}
