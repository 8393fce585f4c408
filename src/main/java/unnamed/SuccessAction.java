package unnamed;

/**
 * Moves the owner to the screen held in its centerLabel.
 */
final class SuccessAction implements Core.Callback {

    private final HighScoreScreen2 owner;

    SuccessAction(HighScoreScreen2 owner) {
        this.owner = owner;
    }

    public final void execute() {
        System.out.println("Success");
        HighScoreScreen2.changeScreen(this.owner, this.owner.centerLabel);
    }
}
