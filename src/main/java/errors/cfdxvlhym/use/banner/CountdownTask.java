/*
 * Timer task that decrements RotatingView's countdown and posts the new value as message 1 to its
 * handler. It runs on the Timer thread, so view updates are left to the handler.
 */
package errors.cfdxvlhym.use.banner;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final RotatingView outer;

    CountdownTask(RotatingView rotatingView) {
        outer = rotatingView;
    }

    public final void run() {
        --outer.countdown;
        Message message = new Message();
        message.what = 1;
        message.arg1 = outer.countdown;
        outer.handler.sendMessage(message);
    }
}
