package app.waveform;

public class SecurityConfig  {
}
