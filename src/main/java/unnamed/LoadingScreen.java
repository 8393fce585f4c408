package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Black screen with centred "Loading..." that switches screens after a short countdown.
 */
public final class LoadingScreen extends Core.GameScreen {

    // Chuỗi sẽ hiển thị trong màn hình loading
    private String loadingText = "Loading...";

    // Tọa độ x và y để vẽ chuỗi
    private int textX, textY;

    // Chiều rộng của chuỗi
    private int textWidth;

    // ID của màn hình mà chúng ta muốn chuyển đến sau khi hiển thị màn hình loading
    private short nextState;

    // Cờ để xác định liệu chúng ta có đang thực hiện một chuyển đổi hay không
    private boolean transitioning;

    // Biến đếm thời gian trước khi chuyển đổi
    private int countdown;

    // Biến đếm để lưu tham số mới
    private int nextArg;

    /**
     * Khởi tạo màn hình loading
     */
    public final void enter() {
        // Tính toán chiều rộng của chuỗi
        textWidth = Core.Screen.game.font.stringWidth(loadingText);

        // Tính toán vị trí của chuỗi
        layout();
    }

    /**
     * Tính toán vị trí của chuỗi để hiển thị
     */
    public final void layout() {
        // Centred. Example: width 320 and text width 80 give textX = 120.
        textX = (Core.Screen.width >> 1) - (textWidth >> 1);
        textY = (Core.Screen.height >> 1) - (Core.Screen.game.font.height >> 1);
    }

    /**
     * Vẽ màn hình loading
     */
    public final void paint(Graphics g) {
        // Đặt màu đen và vẽ hình chữ nhật để che phủ toàn bộ màn hình
        g.setColor(0);
        g.fillRect(0, 0, Core.Screen.width, Core.Screen.height);

        // Vẽ chuỗi loadingText
        drawText(g, loadingText, textX, textY, 0, 0xFFFFFF);
    }

    /**
     * Cập nhật màn hình loading
     */
    public final void update() {
        // Nếu chúng ta đang thực hiện một chuyển đổi, đếm ngược và chuyển đổi màn hình khi cần thiết
        if(transitioning) {
            // A countdown of 5 switches on the fifth update after a transition starts.
            if(--countdown <= 0) {
                // Cleared before switching, so one transition switches only once.
                transitioning = false;
                Core.Screen.game.switchTo(nextState, false, nextArg);
            }
        }
    }

    /**
     * nextArg is not reset here, so switchTo receives the value from the last startTransitionWith,
     * or 0.
     */
    public final void startTransition(short nextState) {
        this.nextState = 6;
        transitioning = true;
        countdown = 5;
    }

    public final void startTransitionWith(short nextState, int data) {
        this.nextState = 24;
        transitioning = true;
        countdown = 5;
        nextArg = data;
    }

    public final void unload() {
        // enter() must not run after this, because it measures loadingText.
        loadingText = null;
    }
}
