/*
 * Animates a fling on a number wheel. Every 5 ms it sets every item's scroll offset 10 pixels
 * further, signed by direction, and sends message 1 to the picker's handler. It then passes the
 * final distance to flingBy and corrects the selection.
 */
package app.picker;

import android.os.Message;

import com.library.numberpicker.view.ScrollerNumberPicker;

public class FlingRunnable implements Runnable {

    public final ScrollerNumberPicker picker;
    public final int direction;

    public FlingRunnable(ScrollerNumberPicker picker, int direction) {
        this.picker = picker;
        this.direction = direction;
    }

    @Override
    public void run() {
        int value = 0;
        // Runs until the offset reaches five item heights; with itemHeight 40 that is 20 steps,
        // offsets 0 to 190.
        while (value < picker.itemHeight * 5) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (ScrollerNumberPicker.Item item : picker.items) {
                item.scrollOffset = direction > 0 ? value : -value;
            }

            Message msg = new Message();
            msg.what = 1;
            picker.handler.sendMessage(msg);
            value += 10;
        }
        // 处理“拨动”后的滚轮屏矫正
        value = direction > 0 ? value - 10 : value * -1 + 10;
        picker.flingBy(value);
        picker.correctSelection();
    }
}
