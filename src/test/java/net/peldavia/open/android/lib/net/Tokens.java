package net.peldavia.open.android.lib.net;

/** Test support: the token that the open library's requests send. */
public final class Tokens {
    private Tokens() {
    }

    public static String current() {
        return HeaderManager.getInstance().getHeaders().get(TokenEngine.TOKEN);
    }

    /**
     * Asks for a token when none is held: the start's token reply is lost when it arrives after
     * an earlier test ended, since the main looper is cleared between tests.
     */
    public static void askIfMissing() {
        if (current() == null) {
            SimpleReqHelp.getDefaultReqHelp().reqToken();
        }
    }
}
