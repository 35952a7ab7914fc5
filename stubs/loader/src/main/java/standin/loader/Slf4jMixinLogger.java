// Stand-in glue: Mixin's log written through slf4j, written for this project.
package standin.loader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

class Slf4jMixinLogger extends LoggerAdapterAbstract {
    private final Logger log;

    Slf4jMixinLogger(String name) {
        super(name);
        log = LoggerFactory.getLogger(name);
    }

    @Override public String getType() { return "slf4j"; }
    @Override public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }
    @Override public <T extends Throwable> T throwing(T t) { log.debug("Throwing {}", t.toString(), t); return t; }

    @Override public void log(Level level, String message, Object... params) {
        switch (level) {
            // slf4j has no fatal level, so FATAL is logged as error.
            case FATAL, ERROR -> log.error(message, params);
            case WARN -> log.warn(message, params);
            case INFO -> log.info(message, params);
            // Each mixin application ("Mixing X from config into Target") is shown, as a loader's log does.
            case DEBUG -> { if (message.startsWith("Mixing ")) log.info(message, params); else log.debug(message, params); }
            default -> log.trace(message, params);
        }
    }

    @Override public void log(Level level, String message, Throwable t) {
        switch (level) {
            case FATAL, ERROR -> log.error(message, t);
            case WARN -> log.warn(message, t);
            case INFO -> log.info(message, t);
            case DEBUG -> log.debug(message, t);
            default -> log.trace(message, t);
        }
    }
}
