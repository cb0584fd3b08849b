/*
 * Search record that adds nothing to Collection's uuid and type.
 */
package net.peldavia.db.model;

public class Search extends Collection {

    public Search(String uuid, int type) {
        super(uuid, type);
    }

}
