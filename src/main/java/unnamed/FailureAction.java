package unnamed;

/**
 * Moves the owner to the screen held in its errorMessage.
 */
final class FailureAction implements Core.Callback {

    private final HighScoreScreen2 owner;

    FailureAction(HighScoreScreen2 owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Fail");
        HighScoreScreen2.changeScreen(this.owner, this.owner.errorMessage);
    }
}
