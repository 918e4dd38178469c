/*
 * Reads union settings from the ppkk_union.properties class-path resource on the first lookup; the
 * lookup is synchronized, so concurrent first calls load the file once.
 */
package ppkk.union;

import java.io.IOException;
import java.util.Properties;

/** The union's settings, from ppkk_union.properties on the class path. */
public class CHParams {
    private static final Properties params = new Properties();

    public static synchronized String getParams(String key) {
        // An empty file leaves params empty, so every call reads the file again.
        if (params.isEmpty()) {
            try {
                params.load(CHParams.class.getClassLoader().getResourceAsStream("ppkk_union.properties"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return params.getProperty(key);
    }
}
