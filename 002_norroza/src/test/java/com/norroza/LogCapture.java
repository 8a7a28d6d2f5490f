/*
 * Collects the formatted text of each event the mod's logger emits while this appender is attached
 * to it. The constructor attaches it and close detaches it, so it suits a try-with-resources
 * block.
 */
package com.norroza;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/**
 * Keeps the messages the mod logs while it is attached to the mod's logger.
 */
public class LogCapture extends AbstractAppender implements AutoCloseable {

    private final List<String> messages = new ArrayList<>();
    private final Logger logger = (Logger) LogManager.getLogger(NorroZa.class);

    public LogCapture() {
        super("capture", null, null, true, Property.EMPTY_ARRAY);
        // It is started before it is attached, so the first event already reaches a running
        // appender.
        this.start();
        this.logger.addAppender(this);
    }

    @Override
    public void append(LogEvent event) {
        this.messages.add(event.getMessage().getFormattedMessage());
    }

    public List<String> messages() {
        // The list itself is returned, so it keeps growing until close.
        return this.messages;
    }

    @Override
    public void close() {
        this.logger.removeAppender(this);
        this.stop();
    }
}
