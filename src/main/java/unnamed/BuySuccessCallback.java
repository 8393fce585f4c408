package unnamed;

import Core.Callback;
import Core.Engine;

final class BuySuccessCallback implements Callback {

    private final ShopScreen owner;

    BuySuccessCallback(ShopScreen owner) {
        this.owner = owner;
    }

    /**
     * Does nothing while Engine.busy. Otherwise it marks the shop busy and then shows the popup.
     */
    public final void run() {
        if (!Engine.busy) {
            ShopScreen.setBusy(this.owner, true);
            ShopScreen.showPopupFor(this.owner, "Buy successfull!");
        }
    }
}
