package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Three-row pause menu: continue, sound and quit. Rows are one frame height apart and centred on
 * screen. The sound row shows an on/off icon to its right.
 */
public final class OptionsMenu extends Core.GameScreen {

    // Sử dụng một mảng chuỗi để chứa tên của các mục trong menu
    private String menuItems[] = {
        "m_choitiep", "m_amthanh",
            "m_thoat",};

    // Hình ảnh của khung menu
    private Image frameImage = null;

    // Hình ảnh của âm thanh bật
    private Image onImage;

    // Hình ảnh của âm thanh tắt
    private Image offImage;

    // Hình ảnh của mục được chọn
    private Image focusImage;

    // Sử dụng một mảng hình ảnh để chứa hình ảnh của các mục trong menu
    private Image itemImages[] = new Image[menuItems.length];

    // Lưu giữ chỉ số của mục được chọn hiện tại
    private int selectedIndex = 0;

    /**
     * Khởi tạo dữ liệu cho menu
     */
    public final void enter() {
        try {
            // Kiểm tra xem các hình ảnh đã được tạo chưa
            if (frameImage == null || focusImage == null) {
                System.out.println("InGameMenu Init");
                // Tạo các hình ảnh
                frameImage = Image.createImage("/menu/khung.png");
                onImage = Image.createImage("/on.png");
                offImage = Image.createImage("/off.png");
                focusImage = Image.createImage("/focus.png");
                itemImages = new Image[menuItems.length];

                // Sử dụng vòng lặp for để tạo và lưu trữ các hình ảnh của các mục trong menu
                for (int i = 0; i < menuItems.length; ++i) {
                    itemImages[i] = Image.createImage("/menu/" + menuItems[i] + ".png");

                };

            }

            itemImages[0].getWidth();

            // Khởi tạo lại biến selectedIndex về chỉ số ban đầu
            selectedIndex = 0;

            sound.stop();
            // Gọi hàm layout() để sắp xếp lại các thành phần của giao diện
            layout();
        } catch (IOException ex) {
            System.out.println("loi load hinh");
        }
    }

    public final void unload() {
        frameImage = null;
        onImage = null;
        focusImage = null;
        for (int i = 0; i < menuItems.length; ++i) {
            if (itemImages[i] != null) {
                itemImages[i] = null;
            }
        }
        itemImages = null;
        offImage = null;
    }

    /**
     * * The method is called when the user presses the pointer on the screen. It
     * takes the coordinates as arguments and sets the
     * `selectedIndex` field or calls the `handleKey` method if the user clicked
     * on an item in the menu.
     * 
     * @param button - Chỉ số của nút được bấm
     * @param x      Tọa độ x của vị trí được bấm
     * @param y      Tọa độ y của vị trí được bấm
     */
    public final void handlePointerPressed(int button, int x, int y) {
        // The hit area is one frame wide and three frame heights tall, centred on screen. Example:
        // frame height 40 on a 320 px screen covers 100 < y < 220, and the row is (y - 100) / 40.
        if (x < Core.Screen.width / 2 + frameImage.getWidth() / 2 && x > Core.Screen.width / 2 - frameImage.getWidth() / 2
                && y > Core.Screen.height / 2 - 3 * frameImage.getHeight() / 2
                && y < Core.Screen.height / 2 + 3 * frameImage.getHeight() / 2) {
            int item = (y - (Core.Screen.height / 2 - 3 * frameImage.getHeight() / 2)) / frameImage.getHeight();
            // Tapping the row that is already selected activates it.
            if (item == selectedIndex) {
                handleKey(18);
            } else if (item < menuItems.length) {
                selectedIndex = item;
            }
        }
    }

    /**
     * * Vẽ menu để hiển thị các mục lên màn hình.
     * 
     * @param g Graphics sẽ vẽ các đồ họa
     */
    public final void paint(Graphics g) {
        // Vẽ khung menu lên màn hình
        for (int i = 0; i < menuItems.length; ++i) {
            // Row i is centred at height/2 + (i - 1) * frameHeight, so row 1 sits at screen
            // centre, level with the on/off icon.
            g.drawImage(frameImage, Core.Screen.width >> 1, Core.Screen.height / 2 - frameImage.getHeight() + i * frameImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(itemImages[i], Core.Screen.width >> 1, Core.Screen.height / 2 - frameImage.getHeight() + i * frameImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);

        };
        // ve them 1 cai off
        if (!sound.isEnabled()) {
            g.drawImage(offImage, Core.Screen.width / 2 + frameImage.getWidth() / 2, Core.Screen.height / 2, Graphics.LEFT | Graphics.VCENTER);
        }else {
            g.drawImage(onImage, Core.Screen.width / 2 + frameImage.getWidth() / 2, Core.Screen.height / 2, Graphics.LEFT | Graphics.VCENTER);
        }

        // Vẽ hình ảnh của mục được chọn lên màn hình
        g.drawImage(focusImage, Core.Screen.width >> 1, Core.Screen.height / 2 - frameImage.getHeight() + selectedIndex * frameImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void update() {
    }

    /**
     * Xử lý sự kiện nhấn phím cho menu
     */
    public final void handleKey(int key) {
        switch (key) {
            // Xử lý sự kiện nhấn phím mũi tên lên
            case 12: // Nếu mục được chọn không phải là mục đầu tiên
                // Up and down stop at the ends and do not wrap.
                if (selectedIndex > 0) { // Di chuyển sang mục trước đó
                    selectedIndex--;
                }
                break;

            // Xử lý sự kiện nhấn phím mũi tên xuống
            case 13:
                // Nếu mục được chọn không phải là mục cuối cùng
                if (selectedIndex < menuItems.length - 1) {
                    // Di chuyển sang mục tiếp theo
                    selectedIndex++;
                }
                break;

            // Key 17 always acts on row 0.
            case 17:
               selectedIndex = 0;
               activateSelected();
                break;

            case 18:
                // Xử lý sự kiện nhấn phím
                if (selectedIndex >= 0) {
                    activateSelected();
                }
                break;

        }
    }

    /**
     * Hành động tùy thuộc vào mục được chọn.
     */
    private void activateSelected() {
        // Tùy thuộc vào chỉ số của mục được chọn, thực hiện hành động tương ứng.
        switch (selectedIndex) {
            case 0:
                // Nếu chỉ số của mục được chọn là 0 (mục "Tiếp tục")
                goBack();
                
                sound.play(0, -1);

            break;

            case 1:
                // Nếu chỉ số của mục được chọn là 1 (mục "Âm thanh")
                sound.setEnabled(!sound.isEnabled());
                // Nếu âm thanh đã được bật, phát lại âm thanh
                if (sound.isEnabled()) {
                    sound.play(1, 1);
                }
                break;

            case 2:
                ((GameScreen) Core.Screen.game.gameScreen).saveGame();
                // The game is saved before switching to screen 1. Then the main menu reloads its
                // items and its state is set to 2.
                this.switchTo((short) 1);
                ((MainMenuScreen) Core.Screen.game.currentScreen).loadMenuItems();
                MainMenuScreen.state = 2;
                break;
        }
    }
}
