package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

/**
 * Text bubble drawn above the bottom of the play area. The timer gives its state: a positive value
 * counts down, -1 stays until hide(), and 0 means hidden.
 */
public class MessageBubble {
    // --- Các trường dữ liệu ---
    private String text;
    private int bubbleWidth, bubbleHeight;
    private int bubbleX, bubbleY;

    private GameCanvas host;
    private String[] lines;

    public int timer;

    public MessageBubble() {}

    /**
     * Decrypts a fixed string with Core.Cipher. NumberRenderer.makeToken uses the result as its
     * cipher key. Returns null if UTF-8 is not supported.
     */
    public static String decodeString() {
        try {
            return new String((new Core.Cipher()).decrypt("AAAAELmMV12E993D72+16ZEpHoc=".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException ex1) {
            UnsupportedEncodingException ex = ex1;
            ex.printStackTrace();
            return null;
        }
    }

    MessageBubble(GameCanvas host) {
        this.host = host;
        this.timer = 0;
    }

    /** Hiển thị bubble với thời lượng tạm */
    public void show(String text) {
        this.text = text;
        // 50 ticks of display. tick() brings the timer to 0, which hides the bubble.
        timer = 50;
        layout();
    }

    /** Bỏ giới hạn thời lượng */
    public void showPermanent(String text) {
        show(text);
        // Set after show() so that layout() still runs with a nonzero timer. tick() never changes
        // -1.
        timer = -1;
    }

    /** Ẩn bubble */
    public void hide() {
        timer = 0;
    }

    /** Cập nhật mỗi lần game timer chạy */
    public void tick() {
        if (timer > 0) {
            timer--;
        }
    }

    /** Vẽ bubble lên màn hình */
    public void draw(Graphics g) {
        // lines stays null until layout() has run once with non-empty text.
        if (timer == 0 || lines == null) {
            return;
        }
        // Clip theo vùng hiển thị của game
        g.setClip(
                host.x,
                host.y,
                host.width,
                host.height
        );


        GameCanvas.drawBubble(host, g,
                host.messageBubble.bubbleX,
                host.messageBubble.bubbleY,
                host.messageBubble.bubbleWidth,
                host.messageBubble.bubbleHeight,
                GameCanvas.getPanelColor(host),
                18, 16,
                11, 9,
                20, 70,
                16, 20,
                true);

        // Each baseline is 13 px below the bubble top plus 18 px per line, matching the 18 px per
        // line used for bubbleHeight in layout().
        for (int i = 0; i < lines.length; i++) {
            host.drawText(g,
                    lines[i],
                    Core.Screen.width>>1,
                    host.messageBubble.bubbleY + 13 + i * 18,
                    2, 13056);
        }
    }


    /** Tính toán layout sau khi setText hoặc show */
    public void layout() {
        // While hidden, or for empty text, the previous lines and size are kept.
        if (timer == 0 || text == null || text.length() == 0) {
            return;
        }
        // Wrap văn bản ra nhiều dòng theo chiều rộng bubble
        bubbleWidth = host.width - 50;
        lines = Core.Screen.game.font.wrap(text, bubbleWidth - 10);
        // 18 px mỗi dòng, cộng 20 px lề
        bubbleHeight = 18 * lines.length + 20;
        // Căn giữa theo chiều ngang, đặt phía trên đáy vùng hiển thị
        bubbleX = (Core.Screen.width - bubbleWidth) >> 1;
        // Example: screen height 320, y 0 and three lines give height 74, so bubbleY = 320 - 0
        // - 74 - 70 = 176.
        bubbleY = Core.Screen.height - host.y - bubbleHeight - 70 ;
    }

}
