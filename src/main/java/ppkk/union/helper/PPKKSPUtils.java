/*
 * Reads and writes strings in the app-private "ppkk_sp" preferences file.
 */
package ppkk.union.helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The union's SharedPreferences. */
public class PPKKSPUtils {
    private final SharedPreferences sp;

    public PPKKSPUtils(Context context) {
        sp = context.getSharedPreferences("ppkk_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        sp.edit().putString(key, value).apply();
    }
}
