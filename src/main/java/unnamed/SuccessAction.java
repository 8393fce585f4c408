/*
 * Callback that prints "Success" and forwards the owner's successMessage through
 * HighScoreScreen2.forwardMessage; the field is read when execute runs.
 */
package unnamed;

/**
 * Shows the owner's successMessage as its message.
 */
final class SuccessAction implements Core.Callback {

    private final HighScoreScreen2 owner;

    SuccessAction(HighScoreScreen2 owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Success");
        HighScoreScreen2.forwardMessage(this.owner, this.owner.successMessage);
    }
}
