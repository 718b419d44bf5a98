package results;

/**
 * A result handed to an EventListener; the listeners pass it on without reading it.
 */
public interface ResultSink {
}
