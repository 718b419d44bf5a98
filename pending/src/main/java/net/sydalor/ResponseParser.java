package net.sydalor;

public class ResponseParser  {
}
