/*
 * Test listener that prints and records every answer in order and can wait for them.
 */
package ppkk.channel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ppkk.PKListener;

/** A game's listener: prints and keeps what it hears. */
class Heard implements PKListener {
    final String step;
    final List<Boolean> results = new ArrayList<>();
    Map<String, String> last;

    Heard(String step) {
        this.step = step;
    }

    @Override
    public void onFinish(Map<String, String> map, boolean isSuccess) {
        System.out.println(step + " heard " + isSuccess + " " + map);
        last = map;
        results.add(isSuccess);
    }

    /** Lets the main looper run until count answers were heard, for 5 s at most. */
    void await(int count) throws InterruptedException {
        // count is the total heard so far, not new answers; after 5 s it returns without failing,
        // leaving the caller's assertion to report it.
        for (long end = System.currentTimeMillis() + 5000; results.size() < count && System.currentTimeMillis() < end; ) {
            // Robolectric holds posted Runnables until the looper is idled, so without this the
            // answers posted to PKSession.handler would never run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
