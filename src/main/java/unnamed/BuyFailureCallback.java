package unnamed;

import Core.Callback;

final class BuyFailureCallback implements Callback {

    private final ShopScreen owner;

    BuyFailureCallback(ShopScreen owner) {
        this.owner = owner;
    }

    /**
     * Unlike the success callback, this one does not check Network.busy.
     */
    public final void execute() {
        ShopScreen.showPopup(this.owner, "Buying failure!");
    }
}
