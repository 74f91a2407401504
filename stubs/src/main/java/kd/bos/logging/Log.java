/* Stand-in of the host platform: a log that hands on to java.util.logging, filling each {} in turn. */
package kd.bos.logging;

import java.util.logging.Logger;

public class Log {

    private final Logger logger;

    Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void info(String format, Object... args) {
        StringBuilder text = new StringBuilder(format);
        int at = 0;
        for (Object arg : args) {
            at = text.indexOf("{}", at);
            if (at < 0) {
                break;
            }
            String value = String.valueOf(arg);
            text.replace(at, at + 2, value);
            at += value.length();
        }
        logger.info(text.toString());
    }
}
