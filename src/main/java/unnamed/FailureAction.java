/*
 * Callback that prints "Fail" and forwards the owner's errorMessage through
 * HighScoreScreen2.forwardMessage; the field is read when execute runs, not at construction.
 */
package unnamed;

/**
 * Shows the owner's errorMessage as its message.
 */
final class FailureAction implements Core.Callback {

    private final HighScoreScreen2 owner;

    FailureAction(HighScoreScreen2 owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Fail");
        HighScoreScreen2.forwardMessage(this.owner, this.owner.errorMessage);
    }
}
