/*
 * Success callback for the activation send. It logs the outcome and shows a result on the
 * activation screen, which then counts down to saving the chosen level.
 */
package unnamed;

final class ActivateSuccessAction implements Core.Callback {
  private final ActivationScreen screen;

  ActivateSuccessAction(ActivationScreen screen) {
    this.screen = screen;
  }

  public final void execute() {
    System.out.println("successful activation");
    ActivationScreen.showResult(screen, "You've successfully activated!");
  }
}
