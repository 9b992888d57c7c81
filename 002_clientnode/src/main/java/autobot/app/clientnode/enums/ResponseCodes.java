/*
 * Maps outcomes to code strings. ConnectServiceImpl compares reply codes against OK's string.
 */
package autobot.app.clientnode.enums;

public enum ResponseCodes {
    FAIL ("01"),
    OK ("00");

    private final String meaning;
    ResponseCodes(String code) {
        this.meaning = code;
    }

    public String getMeaning()
    {
        return meaning;
    }
}
