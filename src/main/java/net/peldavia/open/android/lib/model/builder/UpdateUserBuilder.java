/*
 * Gathers the parameters for a user update. The constructor stores the user id and session, and
 * name and head each add an optional entry and return this builder for chaining.
 */
package net.peldavia.open.android.lib.model.builder;

public class UpdateUserBuilder extends BaseBuilder {
    public static final String USER_ID = "userId";
    public static final String SESSION = "session";
    public static final String HEAD = "head";
    public static final String NAME = "name";

    /**
     * userId is a long, so it is boxed to a Long in paramMaps, while session stays a String.
     */
    public UpdateUserBuilder(long userId, String session){
        paramMaps.put(USER_ID, userId);
        paramMaps.put(SESSION, session);
    }

    public UpdateUserBuilder name(String value){
        paramMaps.put(NAME, value);
        return this;
    }

    public UpdateUserBuilder head(String value){
        paramMaps.put(HEAD, value);
        return this;
    }
}
