package app.guide.model;

/**
 * Event bus message carrying a command reply (hex) of the MD100S-B recorder to the screens.
 */
public class CommandHolder {
    private final String cmd;

    public CommandHolder(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
