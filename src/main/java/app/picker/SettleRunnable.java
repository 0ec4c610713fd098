package app.picker;

import android.os.Message;

import com.library.numberpicker.view.ScrollerNumberPicker;

/**
 * Moves items one pixel every 2 ms, the sign of direction choosing the way, then reports the
 * selected item.
 */
public class SettleRunnable implements Runnable {

    public final ScrollerNumberPicker picker;
    public final int direction;

    public SettleRunnable(ScrollerNumberPicker picker, int direction) {
        this.picker = picker;
        this.direction = direction;
    }

    @Override
    public void run() {
        int downLimit = direction > 0 ? direction : direction * -1;
        int gap = direction > 0 ? 1 : -1;
        // The pre-decrement gives |direction| - 1 steps: direction -5 gives four shifts of -1.
        while (--downLimit > 0) {
            for (ScrollerNumberPicker.Item item : picker.items) {
                item.shift(1 * gap);
            }

            Message msg = new Message();
            msg.what = 1;
            picker.handler.sendMessage(msg);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (ScrollerNumberPicker.Item item : picker.items) {
            // downLimit is 0 here for any nonzero direction, so the total travel is |direction| -
            // 1 pixels, 4 for direction 5.
            item.shift(downLimit * gap);
        }

        Message msg = new Message();
        msg.what = 1;
        picker.handler.sendMessage(msg);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After settle to a position,return its Index and Msg
        for (ScrollerNumberPicker.Item item : picker.items) {
            // Only the first selected item is reported; with no selected item or no listener,
            // nothing is reported.
            if (item.isSelected()) {
                ScrollerNumberPicker.OnSelectListener listener = picker.listener;
                if (listener != null) {
                    listener.onSelected(item.index, item.text);
                }
                break;
            }
        }
    }
}
