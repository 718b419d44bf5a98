package app.waveform;

import java.util.HashMap;
import java.util.List;

/**
 * The certificate pins of the active environment (raw config_security): each domain with the
 * public keys its certificate may carry.
 */
public class SecurityConfig {

    public final int version;

    public final HashMap<String, List<String>> keyMap = new HashMap<>();

    public SecurityConfig(int version) {
        this.version = version;
    }
}
