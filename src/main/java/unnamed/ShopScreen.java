package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Six-item shop on a 3x2 grid of 33 px cells. Purchases go through Core.Network, and their effect
 * is applied when the success popup times out.
 */
public final class ShopScreen extends Core.GameScreen {
    // Hình ảnh của các mục trong cửa hàng
    private Image itemsImage = null;

    // Hình ảnh của ô chọn
    private Image selectorImage = null;

    // Mục đang được chọn hiện tại
    private int selectedIndex = 0;

    private boolean confirmPending;
    private int baseX;
    private int baseY;
    private Image outImage;
    private boolean busy;
    private Image tabImage;
    private Image shopFrameImage;
    private int cellSize;

    // Mảng chứa tên của các mục trong cửa hàng
    private String[] itemLabels = new String[] { "Freezing shot", "(freeze enemies)", "Dragon fire", "(destroy enemies)", "Invisibility", "(10 seconds)", "Body shortening", "2 length", "+1 life", "", "Stop the time", "(10 seconds)" };

    public static String currencyName;

    /**
     * Indexed by selectedIndex. An empty code makes that item fail at once. itemLabels holds two
     * lines per item, at 2i and 2i+1.
     */
    public static String[] itemCodes = new String[6]; // Mã sản phẩm

    // Thời gian hiển thị thông báo
    private int messageTimer = 0;

    // Trạng thái của popup thông báo
    private int popupState = 0;

    private String popupText = "";

    /**
     * Khởi tạo dữ liệu cho ShopScreen
     */
    public final void enter() {
        try {
            // Images are loaded once and reused on later entries.
            if(itemsImage == null || selectorImage == null) {
                // Tải hình ảnh cần thiết
                itemsImage = Image.createImage("/items.png");
                selectorImage = Image.createImage("/f.png");
                outImage = Image.createImage("/out.png");
                tabImage = Image.createImage("/tab.png");
                shopFrameImage = Image.createImage("/khungshop.png");
            }
            layout();
        } catch (IOException ex) {
        }

        confirmPending = false;

        // Đặt mục đang được chọn hiện tại
        selectedIndex = 0;

        // Đặt trạng thái busy
        busy = false;

        // Đặt vị trí của mục mua hàng và của ô chọn
        baseX = Core.Screen.width / 2 + 3;
        // baseX and baseY are the centre of the top-left cell. The second row is one cellSize
        // lower.
        baseY = Core.Screen.height / 2 + 7;
        cellSize = 33;
    }

    /**
     * Giải phóng tài nguyên và dữ liệu khi screen bị unload
     */
    public final void unload() {
        itemsImage = null;
        selectorImage = null;
        outImage = null;
        tabImage = null;
    }

    public final void handlePointerPressed(int area, int x, int y) {
        // Nếu popup thông báo đang hiển thị
        if (popupState == 1) {
            // Trả về, không xử lý sự kiện
            return;
        }

        int item = -1;

        // Example: baseY 167 gives a top row for 151 < y < 183 and a bottom row for 183 < y < 216.
        // y = 183 hits no row. The column is (x - startX) / 33.
        if (y > baseY - cellSize / 2 && y < baseY + cellSize / 2) {
            int startX = baseX - cellSize / 2;
            if (x > startX && x < startX + 3 * cellSize) {
                item = (x - startX) / cellSize;
            }
        } else if (y > baseY + cellSize / 2 && y < baseY + 3 * cellSize / 2) {
            int startX = baseX - cellSize / 2;
            if (x > startX && x < startX + 3 * cellSize) {
                item = 3 + (x - startX) / cellSize;
            }
        }

        if (item >= 0 && item <= 5) {
            // Tapping the cell that is already selected buys it, the same as key 18.
            if (selectedIndex == item) {
                handleKey(18);
            }
            else {
                selectedIndex = item;
            }
        }
    }

    public final void updateSoftKeys() {
        if (!Core.MainCanvas.isTouch){
            return;
        }

        Core.SoftKeys.clear();
        Core.SoftKeys.set(0, 0, Core.Screen.height - 30, 30, 30);
    }

    public final void handleKeyReleased(int area, int x, int y) {
        if (popupState == 1) return;

        switch (area) {
            // Releasing touch area 0 asks update() to leave the shop and resets the selection.
            case 0:
                selectedIndex = 0;
                confirmPending = true;
                break;
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(itemsImage, Core.Screen.width / 2, Core.Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        if (selectedIndex < 3) {
            g.drawImage(selectorImage, baseX + cellSize * selectedIndex, baseY, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(selectorImage, baseX + cellSize * (selectedIndex - 3), baseY + cellSize, Graphics.HCENTER | Graphics.VCENTER);
        }

        g.drawImage(outImage, 0, Core.Screen.height, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(shopFrameImage, Core.Screen.width / 2 + 40, Core.Screen.height / 2 + itemsImage.getHeight() / 2 - 15, Graphics.HCENTER | Graphics.TOP);

        // Item i shows itemLabels[2i] and itemLabels[2i+1], so the array needs two entries per
        // item code.
        drawText(g, itemLabels[selectedIndex << 1], Core.Screen.width / 2 + 40, Core.Screen.height / 2 + itemsImage.getHeight() / 2 - 15 + 10, 2, 0xffffff);
        drawText(g, itemLabels[(selectedIndex << 1) + 1], Core.Screen.width / 2 + 40, Core.Screen.height / 2 + itemsImage.getHeight() / 2 - 15 + Core.Screen.game.font.height + 10, 2, 0xffffff);

        if (popupState == 1) {
            // Vẽ khung popup lên màn hình
            g.drawImage(tabImage, Core.Screen.width >> 1, Core.Screen.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            // Blinks: the text is hidden while messageTimer % 10 is 0, 1 or 2.
            if (messageTimer % 10 > 2){
                drawText(g, popupText, Core.Screen.width >> 1, Core.Screen.height >> 1, 2, 0xff332a);
            }

        }
    }

    public final void update() {
        // Leaving waits until no purchase is in progress, either in billing or here.
        if(confirmPending && !Core.Network.busy && !busy) {
            goBack();
            confirmPending = false;
        }
        // Nếu popup thông báo đang hiển thị
        if (popupState == 1) {
            // Giảm thời gian hiển thị thông báo
            messageTimer--;

            // Nếu thời gian hiển thị thông báo đã hết
            if (messageTimer < 0) {
                // Effects apply only when the popup text is exactly this success string, so the
                // text shown on success must match it.
                if(popupText.equals("Buy successfull!")){
                    if(selectedIndex == 0){
                        // Items 0 and 1 cancel each other. Each timed item sets its power for 200
                        // ticks.
                        PlayScreen.powerActive[1] = false;
                        PlayScreen.powerTimers[1] = 0;
                        PlayScreen.powerActive[0] = true;
                        PlayScreen.powerTimers[0] = 200;
                    }
                    else if(selectedIndex == 1){
                        PlayScreen.powerActive[0] = false;
                        PlayScreen.powerTimers[0] = 0;
                        PlayScreen.powerActive[1] = true;
                        PlayScreen.powerTimers[1] = 200;
                    }
                    else if(selectedIndex == 2){
                        PlayScreen.powerActive[3] = true;
                        PlayScreen.powerTimers[3] = 200;
                    }
                    else if(selectedIndex == 3){
                        PlayScreen.trimSnake();
                    }
                    else if(selectedIndex == 4){
                        GameScreen.bonus++;
                    }
                    else if(selectedIndex == 5){
                        PlayScreen.powerActive[2] = true;
                        PlayScreen.powerTimers[2] = 200;
                    }
                }
                // Any popup that closes, success or failure, then leaves the shop.
                confirmPending = true;
                // Đặt popup thông báo là ẩn và quay trở lại màn hình trước đó
                popupState = 0;

                if (busy) {
                    busy = false;
                }
            }
        }
    }

    /**
     * Xử lý sự kiện nhấn phím
     */
    public final void handleKey(int key) {
        if (popupState == 1) return;

        switch (key) {
            case 12: // lên: đổi hàng
                // Up and down both switch between row 0–2 and row 3–5 in the same column.
                if (!Core.Network.busy && !busy && !confirmPending) {
                    if(selectedIndex > 2) selectedIndex -= 3;
                    else selectedIndex += 3;
                }
                break;
            case 13: // xuống: đổi hàng
                if (!Core.Network.busy && !busy && !confirmPending) {
                    if(selectedIndex > 2) selectedIndex -= 3;
                    else selectedIndex += 3;
                }
                break;
            case 14:
                if (!Core.Network.busy && !busy && !confirmPending) {
                    // Left and right wrap through all six items and cross rows.
                    selectedIndex--;

                    if (selectedIndex < 0) {
                        selectedIndex = itemCodes.length - 1;
                    }
                }
                break;

            case 15:
                if (!Core.Network.busy && !busy && !confirmPending) {
                    selectedIndex++;

                    if (selectedIndex >= itemCodes.length) {
                        selectedIndex = 0;
                    }
                }
                break;

            case 18:
                // Không cho rút ngắn khi thân rắn đã quá ngắn
                if(selectedIndex == 3 && PlayScreen.snake.length<= 4){
                    break;
                }
                buySelected();

                break;
            case 19:
                // Đặt mục đang được chọn hiện tại
                selectedIndex = 0;
                confirmPending = true;
                break;
        }
    }

    /**
     * Mua mục đang được chọn trong cửa hàng
     */
    private void buySelected() {
        // Kiểm tra đã chọn một mục trong cửa hàng
        if(selectedIndex >= 0 && selectedIndex <= itemCodes.length) {
            // Mã sản phẩm trống thì báo mua thất bại
            if(itemCodes[selectedIndex].length() == 0) {
                // Billing is never called for an empty product code.
                showPopup("Buying failure!");
                return;
            }
            // Gọi phương thức mua qua Core.Network
            Core.Network.send(
                    new StringBuffer().append(currencyName).append(" ")
                            .append(HighScoreScreen2.gameCode).append(" ").toString(),
                itemCodes[selectedIndex],
                new BuySuccessCallback(this),
                new BuyFailureCallback(this)
            );
        }
    }

    private void showPopup(String text) {
        popupText = text;
        // Shown for 30 ticks. update() hides it once messageTimer drops below 0, which is on the
        // 31st update.
        messageTimer = 30;
        popupState = 1;
    }

    static boolean setBusy(ShopScreen shop, boolean value) {
        shop.busy = true;
        return true;
    }

    static void showPopup(ShopScreen shop, String text) {
        shop.showPopup(text);
    }
}
