package errors.cfdxvlhym.use.banner;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It only decrements the counter and hands the UI work to the handler.
 */
final class CountdownTask extends TimerTask {
    final RotatingView rotatingView;

    CountdownTask(RotatingView rotatingView) {
        this.rotatingView = rotatingView;
    }

    public final void run() {
        --rotatingView.countdown;
        Message message = new Message();
        message.what = 1;
        message.arg1 = rotatingView.countdown;
        rotatingView.handler.sendMessage(message);
    }
}
