package net.sydalor;

/**
 * Given to a request, it makes the response body be parsed as a JSON object or array and handed
 * to the listener; a request without one hands on no parsed body.
 */
public class ResponseParser {
}
