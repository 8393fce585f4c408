/*
 * Failure callback for the activation send; it passes a failure message to the activation screen's
 * timed prompt.
 */
package unnamed;

final class ActivateFailAction implements Core.Callback {
  private final ActivationScreen screen;

  ActivateFailAction(ActivationScreen screen) {
    this.screen = screen;
  }

  public final void execute() {
    ActivationScreen.forwardPrompt(screen, "The package failed to  the activate");
  }
}
