/*
 * Shows a long error toast from a new thread, preparing and running a Looper there so that the
 * toast can display.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

class ToastErrorThread extends Thread {
    final CrashHandler host;

    ToastErrorThread(CrashHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(host.context, "很抱歉，程序出现异常，即将退出。",
                Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
