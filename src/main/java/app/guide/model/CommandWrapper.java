package app.guide.model;

/**
 * Event bus message asking the MD100S-B service to send a command (hex) to the recorder.
 */
public class CommandWrapper {
    private final String cmd;

    public CommandWrapper(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
