package unnamed;

import Core.Callback;
import Core.Network;

final class BuySuccessCallback implements Callback {

    private final ShopScreen owner;

    BuySuccessCallback(ShopScreen owner) {
        this.owner = owner;
    }

    /**
     * Does nothing while Network.busy. Otherwise it marks the shop busy and then shows the popup.
     */
    public final void execute() {
        if (!Network.busy) {
            ShopScreen.setBusy(this.owner, true);
            ShopScreen.showPopup(this.owner, "Buy successfull!");
        }
    }
}
