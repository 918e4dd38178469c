/*
 * Callback through which every union call reports its result map and whether it succeeded.
 */
package ppkk;

import java.util.Map;

/** The callback every union call answers through. */
public interface PKListener {
    void onFinish(Map<String, String> map, boolean isSuccess);
}
