/*
 * Renders a throwable's stack trace into a string through an in-memory PrintWriter.
 */
package app.storage;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtils {
    public static String getStackTraceString(Throwable throwable) {
        // This text is returned when printing fails, including when the throwable is null, because
        // the resulting NullPointerException is caught.
        String content = "null";
        try (StringWriter sw = new StringWriter(); PrintWriter pw = new PrintWriter(sw);) {
            throwable.printStackTrace(pw);
            content = sw.getBuffer().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
