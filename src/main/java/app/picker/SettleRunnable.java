package app.picker;

import android.os.Message;

import com.library.numberpicker.view.ScrollerNumberPicker;

/**
 * Moves items one pixel every 2 ms, the sign of distance choosing the way, then reports the
 * selected item.
 */
public class SettleRunnable implements Runnable {

    public final ScrollerNumberPicker picker;
    public final int distance;

    public SettleRunnable(ScrollerNumberPicker picker, int distance) {
        this.picker = picker;
        this.distance = distance;
    }

    @Override
    public void run() {
        int remaining = distance > 0 ? distance : distance * -1;
        int step = distance > 0 ? 1 : -1;
        // The pre-decrement gives |distance| - 1 steps: distance -5 gives four shifts of -1.
        while (--remaining > 0) {
            for (ScrollerNumberPicker.Item item : picker.items) {
                item.shift(step);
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
            // remaining is 0 here for any nonzero distance, so the total travel is |distance| - 1
            // pixels, 4 for distance 5.
            item.shift(remaining * step);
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
                if (picker.listener != null) {
                    picker.listener.onSelected(item.index, item.text);
                }
                break;
            }
        }
    }
}
